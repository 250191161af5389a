package unnamed;

import com.ixraro.zzb.cxgbean.CxgQuizReportInfo;

/** The user's quiz (guess) records in live rooms. */
public final class QuizApi {

    private QuizApi() {
    }

    /** Page page (pageSize rows) of the records; host cancels the request when it goes. */
    public static Observable<CxgQuizReportInfo> getQuizReports(Object host, int page, int pageSize) {
        return CyjApi.call(host, "quiz/reports", h -> CyjApi.parse(
                CyjApi.post(h, "quiz/reports", "page", page, "pageSize", pageSize), CxgQuizReportInfo.class));
    }
}
