package unnamed;

import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;

/** Publishing dynamics (ApiFactory service: POST DynamicService/&lt;method&gt;, p0..). */
public interface DynamicService {

    /** images: uploaded picture URLs joined by ';'; video: uploaded video URL or empty. */
    ApiCall<ObjResp<CxgDynamicBean.StubBean>> publish(String content, String images, String video,
                                                      String address, String worldId);
}
