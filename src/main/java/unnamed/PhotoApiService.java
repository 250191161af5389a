package unnamed;

import com.ixraro.zzb.bean.PhotoPgDnBean;

/** The anchor's photo album, "心跳回忆" (ApiFactory service: POST PhotoApiService/&lt;method&gt;, p0..). */
public interface PhotoApiService {

    /** A page of at most limit photos of anchor masterId after lastId (null: the first page). */
    ApiCall<PhotoPgDnBean> getPhotoPage(Integer lastId, long masterId, long limit);
}
