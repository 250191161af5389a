package com.ixraro.zzb.common;

import com.ixraro.zzb.cxgbean.CxgQuizReportInfo;

import unnamed.ApiObservable;
import unnamed.CyjApi;

/** The user's quiz records, fetched on the calling (background) thread. */
public final class QuizReportApi {

    private QuizReportApi() {
    }

    /** Page page (pageSize rows) of the records, or null when the request or the server fails. */
    public static CxgQuizReportInfo getQuizReport(int page, int pageSize) {
        try {
            CxgQuizReportInfo info = CyjApi.parse(CyjApi.post(new ApiObservable.CallHandle(null),
                    "quiz/reports", "page", page, "pageSize", pageSize), CxgQuizReportInfo.class);
            return info != null && info.isSuccess() ? info : null;
        } catch (Exception e) {
            return null;
        }
    }
}
