/*
 * Probes whether groups of SDK classes are present in the app by loading them with Class.forName.
 * Most checks return an empty string when every class loads, and otherwise the failing exception's
 * message. checkZimClasses instead returns a boolean and records the failure through
 * RecordService. The checks share no state, except that checkZimClasses reads the eKYC flag from
 * ConfigManager to choose which package to probe.
 */
package unnamed;

import android.util.Log;

import com.dtf.face.log.RecordLevel;
import com.dtf.face.log.RecordService;

/**
 * 类监察器
 *
 */
public class ClassPresenceChecker {

    /**
     * Loads five classes in order with one reused builder, cleared by setLength(0) between names.
     * The first missing class stops the chain and its message is returned, so later classes are
     * not checked.
     */
    public static String checkToygerClasses() {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("com.dtf.toyger.").append("base.").append("algorithm.").append("IToygerDelegate");
            Class.forName(builder.toString());
            builder.setLength(0);
            builder.append("com.dtf.toyger.").append("base.").append("doc.").append("ToygerDocAlgorithmConfig");
            Class.forName(builder.toString());
            builder.setLength(0);
            builder.append("com.dtf.toyger.").append("base.").append("ToygerLogger");
            Class.forName(builder.toString());
            builder.setLength(0);
            builder.append("com.dtf.toyger.").append("base.").append("ToygerLog");
            Class.forName(builder.toString());
            builder.setLength(0);
            builder.append("com.dtf.toyger.").append("base.").append("face.").append("FaceBlobManager");
            Class.forName(builder.toString());
            return "";
        } catch (ClassNotFoundException exception) {
            return exception.getMessage();
        }
    }

    /**
     * The catch appends into a builder, so this returns "" when all three classes load and
     * otherwise the message of the first one that fails.
     */
    public static String checkEidLinkClasses() {
        StringBuilder builder = new StringBuilder();
        try {
            Class.forName("com.eidlink.idocr.sdk.EidLinkSE");
            Class.forName("net.sf.scuba.data.Country");
            Class.forName("org.jmrtd.cbeff.BiometricDataBlock");
        } catch (ClassNotFoundException exception) {
            builder.append(exception.getMessage());
        }
        return builder.toString();
    }

    /**
     * Catches any Exception, so failures other than a missing class also come back as a message,
     * which can be null.
     */
    public static String checkDtfOcrClasses() {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("com.dtf.face.").append("ocr.").append("verify.").append("DTFOcrFacade");
            Class.forName(builder.toString());
            return "";
        } catch (Exception exception) {
            return exception.getMessage();
        }
    }

    /**
     * Catches Throwable, so errors thrown while loading, not only missing classes, are turned into
     * the returned message.
     */
    public static String checkWishClasses() {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("com.dtf").append(".wish").append(".api").append(".WishResponse");
            Class.forName(builder.toString());
            builder.setLength(0);
            builder.append("com.dtf").append(".wish").append(".ui").append(".WishFragment");
            Class.forName(builder.toString());
            builder.setLength(0);
            builder.append("com.dtf").append(".voice").append(".api").append(".IVoiceCallBack");
            Class.forName(builder.toString());
            return "";
        } catch (Throwable exception) {
            return exception.getMessage();
        }
    }

    public static boolean checkZimClasses() {
        try {
            StringBuilder builder = new StringBuilder();
            // The eKYC flag picks which package's ZIMCallback must exist. For example, with the
            // flag set, the probed name is com.dtf.ekyc.api.ZIMCallback.
            if (ConfigManager.getInstance().isEkyc()) {
                builder.append("com.dtf.ekyc");
            } else {
                builder.append("com.alipay.face");
            }
            builder.append(".api.ZIMCallback");
            Class.forName(builder.toString());
            return true;
        } catch (Throwable exception) {
            // A failure is logged at info level under the proguardCheck event with the full stack
            // trace, and then false is returned.
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "proguardCheck",
                    "classNotFoundException", Log.getStackTraceString(exception));
        }
        return false;
    }

    /**
     * Checks two classes and returns "" only when both load.
     */
    public static String checkVerifyClasses() {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("com.dtf.face.").append("verify.").append("IOcrResultCallback");
            Class.forName(builder.toString());
            builder.setLength(0);
            builder.append("com.dtf.face.").append("network.").append("model.").append("NetworkEnv");
            Class.forName(builder.toString());
            return "";
        } catch (Throwable exception) {
            return exception.getMessage();
        }
    }

    /**
     * Follows the same pattern for three crash and network classes, returning the first failure's
     * message.
     */
    public static String checkCrashClasses() {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("com.dtf.face.").append("api.").append("IDTCrashCallback");
            Class.forName(builder.toString());
            builder.setLength(0);
            builder.append("com.dtf.face.").append("network.").append("APICallback");
            Class.forName(builder.toString());
            builder.setLength(0);
            builder.append("com.dtf.face.").append("config.").append("DeviceSetting");
            Class.forName(builder.toString());
            return "";
        } catch (Throwable exception) {
            return exception.getMessage();
        }
    }
}
