package unnamed;

import android.content.Context;

import com.ixraro.zzb.bean.CYContentInformation;

/** Blocking load of the news item a log entry points at; null when the request fails. */
public class ChatLogUtil {

    public static CYContentInformation loadChatLog(Context context, String newsId) {
        try {
            return CyjApi.parse(CyjApi.post(new ApiObservable.CallHandle(context), "info/one", "newsId", newsId),
                    CYContentInformation.class);
        } catch (Exception e) {
            return null;
        }
    }
}
