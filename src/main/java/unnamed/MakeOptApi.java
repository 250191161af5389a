package unnamed;

import com.ixraro.zzb.livehall.home.bean.MakeOptBean;

/**
 * Show-room sign-in ticket (ApiFactory service: POST MakeOptApi/makeOpt, p0..p5): the account
 * (without its 3-character prefix), the pass cnMaster, the login tag, the aid ("isTest" on the
 * sandbox) and the request signature. RET 0 carries DATA (host, opt); RET 93 asks for a new aid.
 */
public interface MakeOptApi {

    Observable<MakeOptBean> makeOpt(String cyjId, String account, String cnMaster, String tag, String aid, String sign);
}
