package com.ixraro.zzb.chat;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.Fragment_ChatNew;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.login.LoginActivity;

import com.ixraro.asmack.service.XmppChatService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import unnamed.ContactManager;
import unnamed.GlobalState;
import unnamed.ThreadPools;
import unnamed.XmppClient;
import unnamed.XmppMessageManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * A prosody of its own on loopback for the chat tests: config, data and pid under target/prosody,
 * a free c2s port, the virtual host the app uses as its domain (im.chat.example), plain auth
 * without TLS. The modules of src/test/prosody stand in for the chat server's own parts: the app's
 * password is "token#minute code" and mod_auth_cyjtoken checks the token part against the
 * account's password (the token the backend stand-in
 * handed out at sign-in); mod_cyj_rooms is the group service at muc.im.chat.example; mod_cyj_games answers the game assistant's queries
 * and the game roles; mod_cyj_chat sends delivery receipts and keeps the no-disturb list. Stopped when
 * the test JVM ends.
 */
public final class ChatTestSupport {

    public static final String DOMAIN = "im.chat.example";
    private static Process prosody;
    private static File dir;
    private static int port;

    private ChatTestSupport() {
    }

    /** Starts prosody once and points the app's chat setting at it. */
    public static synchronized void prosody() throws Exception {
        if (prosody == null || !prosody.isAlive()) {
            dir = new File("target/prosody").getAbsoluteFile();
            File data = new File(dir, "data");
            File plugins = new File("src/test/prosody").getAbsoluteFile();
            deleteTree(data);
            data.mkdirs();
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            String cfg = "run_as_root = true\n"
                    + "pidfile = \"" + dir + "/prosody.pid\"\n"
                    + "data_path = \"" + data + "\"\n"
                    + "certificates = \"" + dir + "\"\n"
                    + "plugin_paths = { \"" + plugins + "\" }\n"
                    + "log = { info = \"" + dir + "/prosody.log\" }\n"
                    + "interfaces = { \"127.0.0.1\" }\nc2s_ports = { " + port + " }\n"
                    + "c2s_require_encryption = false\nallow_unencrypted_plain_auth = true\n"
                    + "authentication = \"cyjtoken\"\nstorage = \"internal\"\n"
                    + "cyj_backend_url = \"" + AppTestSupport.backend().baseUrl() + "\"\n"
                    + "modules_enabled = { \"roster\", \"saslauth\", \"legacyauth\", \"disco\", \"private\", \"vcard_legacy\","
                    + " \"blocklist\", \"ping\", \"offline\", \"presence\", \"message\", \"iq\", \"cyj_games\", \"cyj_chat\" }\n"
                    + "modules_disabled = { \"s2s\", \"tls\", \"admin_socket\" }\n"
                    + "VirtualHost \"" + DOMAIN + "\"\n"
                    + "Component \"muc." + DOMAIN + "\" \"cyj_rooms\"\n";
            Files.write(new File(dir, "prosody.cfg.lua").toPath(), cfg.getBytes(StandardCharsets.UTF_8));
            prosody = new ProcessBuilder("prosody", "--config", new File(dir, "prosody.cfg.lua").toString(), "-F")
                    .redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
            Process started = prosody;
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
            long end = System.currentTimeMillis() + 15000;
            while (true) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (IOException e) {
                    if (System.currentTimeMillis() > end || !prosody.isAlive()) {
                        throw new IllegalStateException("prosody did not start: "
                                + new String(Files.readAllBytes(new File(dir, "out.txt").toPath())));
                    }
                    Thread.sleep(50);
                }
            }
        }
        System.setProperty("xmpp.test.host", "127.0.0.1");
        System.setProperty("xmpp.test.port", String.valueOf(port));
    }

    /** Registers an account on the test host with prosodyctl. */
    public static void register(String user, String password) throws Exception {
        prosody();
        Process p = new ProcessBuilder("prosodyctl", "--config", new File(dir, "prosody.cfg.lua").toString(),
                "register", user, DOMAIN, password).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (!p.waitFor(20, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new IllegalStateException("prosodyctl register failed: " + new String(out, StandardCharsets.UTF_8));
        }
    }

    /**
     * A user of the backend stand-in with a chat account (password: the token the backend hands
     * out at sign-in), signed in through the app's sign-in screen; returns the main tabs. A test
     * may add the user first (password secret12) to give it more than a name.
     */
    public static MainTabActivity signIn(String phone, String nickName) throws Exception {
        reset();
        prosody();
        BackendServer backend = AppTestSupport.backend();
        BackendServer.User user = backend.user(phone) != null ? backend.user(phone) : backend.addUser(phone, "secret12");
        user.nickName = nickName;
        backend.addGame(1, "game one");
        user.gameId = 1;
        register(user.jid(), user.token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = AppTestSupport.loginScreen();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret12");
        login.findViewById(R.id.bt_operation).performClick();
        main = Robolectric.buildActivity(MainTabActivity.class, AppTestSupport.nextIntent(MainTabActivity.class)).setup();
        return main.get();
    }

    /**
     * Opens the chat tab once the app has stored the chat identity (the tab starts the chat
     * service on resume) and builds the service the app started.
     */
    public static Fragment_ChatNew chatTab(MainTabActivity main) {
        String cyjId = GlobalState.currentUser.getCyjId();
        AppTestSupport.waitUntil("the chat identity", () -> {
            XmppUserBean self = ZZBUtil.getXmppUser(main, cyjId);
            return self != null && self.getNickName() != null && !self.getNickName().isEmpty();
        });
        main.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_CHAT).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (Fragment_ChatNew) main.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_CHAT);
    }

    /** A second account on the chat server, not an app user. */
    public static XMPPConnection second(String user) throws Exception {
        prosody();
        register(user, "pw");
        return connect(user, "pw");
    }

    /** A plain Smack 3.2.1 connection of a second account. */
    public static XMPPConnection connect(String user, String password) throws Exception {
        return connect(user, password, "test");
    }

    public static XMPPConnection connect(String user, String password, String resource) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", port, DOMAIN);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        connection.login(user, password, resource);
        return connection;
    }

    private static ServiceController<XmppChatService> service;
    private static ActivityController<MainTabActivity> main;

    /**
     * Ends what a chat test left in the app's process-wide state (the service, the XMPP client
     * singleton and its connection, the signed-in user), as a new process would start, and waits
     * for the app's chat work in flight to end: the packets its connection's listener thread still
     * hands on, the pool tasks (stopped, as a process end would), the room-member fetches and the
     * turns of the contact and message workers (threads that only sleep between turns). The next
     * test sets the statics back while such threads go on, and one that then met a null
     * GlobalState.currentUser inside a chat-database transaction held the shared database for good.
     */
    public static void reset() {
        if (service != null) {
            service.destroy();
            service = null;
        }
        List<ExecutorService> stopped = new ArrayList<>();
        if (XmppClient.instance != null) {
            stopped.add(listenerThread(XmppClient.instance.connection));
            XmppClient.instance.connection.disconnect();
            XmppClient.instance = null;
        }
        for (ThreadPools.ThreadPool pool : pools()) {
            if (pool != null && pool.executor != null) {
                pool.executor.shutdownNow();
                stopped.add(pool.executor);
            }
        }
        long end = System.currentTimeMillis() + 30000;
        while (!stopped.stream().allMatch(e -> e == null || e.isTerminated()) || !chatWorkEnded()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app's chat threads did not end");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static ThreadPools.ThreadPool[] pools() {
        return new ThreadPools.ThreadPool[] {ThreadPools.smallPool, ThreadPools.mediumPool, ThreadPools.largePool};
    }

    /** The thread on which Smack hands a connection's packets to its listeners (the app's handler). */
    private static ExecutorService listenerThread(XMPPConnection connection) {
        try {
            Field reader = XMPPConnection.class.getDeclaredField("packetReader");
            reader.setAccessible(true);
            Object packetReader = reader.get(connection);
            if (packetReader == null) {
                return null;
            }
            Field executor = packetReader.getClass().getDeclaredField("listenerExecutor");
            executor.setAccessible(true);
            return (ExecutorService) executor.get(packetReader);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean chatWorkEnded() {
        for (ThreadPools.ThreadPool pool : pools()) {
            ThreadPoolExecutor e = pool == null ? null : pool.executor;
            if (e != null && (e.getActiveCount() > 0 || !e.getQueue().isEmpty())) {
                return false;
            }
        }
        ContactManager contacts = ContactManager.instance;
        XmppMessageManager messages = XmppMessageManager.instance;
        return (contacts == null || betweenTurns(contacts.dispatchThread, contacts.pendingPushes, contacts.pendingIds))
                && (messages == null || betweenTurns(messages.worker, messages.pendingTasks, messages.deleteIds))
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "RoomMember".equals(t.getName()));
    }

    /** A worker that takes its queues in turns, asleep with nothing queued (or ended). */
    private static boolean betweenTurns(Thread worker, Collection<?>... queues) {
        StackTraceElement[] at = worker.getStackTrace();
        return !worker.isAlive() || Arrays.stream(queues).allMatch(Collection::isEmpty)
                && at.length > 0 && "sleep".equals(at[0].getMethodName());
    }

    /** Builds the chat service from the start the app asked for and waits for its sign-in. */
    public static XmppChatService startedService() {
        service = Robolectric.buildService(XmppChatService.class, nextStart()).create().startCommand(0, 1);
        XmppChatService started = service.get();
        AppTestSupport.waitUntil("the chat sign-in", () -> started.connection != null && started.connection.isAuthenticated());
        return started;
    }

    /**
     * The user leaves the app and Android stops its chat service; what the test runs meanwhile
     * happens while the app is away; back on the chat tab, the app starts the service again.
     */
    public static XmppChatService awayAndBack(Runnable meanwhile) {
        main.pause().stop();
        service.destroy();
        meanwhile.run();
        main.restart().start().resume();
        return startedService();
    }

    private static Intent nextStart() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (intent != null && !XmppChatService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        if (intent == null) {
            throw new AssertionError("the app did not start XmppChatService");
        }
        return intent;
    }


    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
