package unnamed;

/** Daily sign-in activities (ApiFactory service: POST SignService/&lt;method&gt;, p0..). */
public interface SignService {

    /** Signs in today for activity activityId; obj is the number of days signed so far. */
    ApiCall<ObjResp<Integer>> sign(long activityId);
}
