/*
 * Android service that keeps one MQTT client connected to brokerUri, subscribes to topics and
 * hands each incoming message to processor. actionStart and actionStop send intents to
 * onStartCommand, which calls the synchronized start and stop; start persists the started flag,
 * bumps generation, creates a new MQTTSendSyncTask and connects on a background thread. Failed and
 * lost connections schedule another attempt after a delay while the service is started. The static
 * configuration fields are read when each connection is built, so they must be set before start.
 */
package cn.com.pelrara.mobilemessage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.logging.Level;

/**
 * 即时推送服务: 连接mqtt服务器, 订阅主题, 把收到的消息交给消息处理器, 并经 MQTTSendSyncTask 发送消息.
 * 是否已启动记在 "[PushService]" 配置的 isStarted 中, 服务被系统重启时据此恢复连接.
 */
public class PushService extends Service {
    private static final String TAG = "[PushService]";
    private static final String ACTION_START = "cn.com.pelrara.mobilemessage.PushService.START";
    private static final String ACTION_STOP = "cn.com.pelrara.mobilemessage.PushService.STOP";
    private static final String PREF_STARTED = "isStarted";
    // 连接断开后重连前的等待
    private static final long RECONNECT_DELAY_MS = 10000;

    public static final String TEST_CLIENT_ID = "pelrara_push_test";

    // mqtt服务器地址
    static String brokerUri = "tcp://127.0.0.1:1883";
    static String clientId = TEST_CLIENT_ID;
    /**
     * An empty array means no subscribe call is made on connect.
     */
    static String[] topics = new String[0];
    /**
     * When null, every arriving message is only logged as unhandled.
     */
    static MQTTMessageProcessor processor;

    /**
     * Static and volatile so getConnection can read it from any thread; it is replaced or cleared
     * only while holding the service's lock.
     */
    private static volatile MQTTConnection connection;

    private MQTTSendSyncTask sendTask;
    /**
     * Read without the lock by connect threads and MQTT callbacks, hence volatile.
     */
    private volatile boolean started;
    // 每次启动加一, 连接线程据此判断是否属于本次启动
    private volatile int generation;

    static {
        java.util.logging.Logger logger = java.util.logging.Logger.getLogger("PushService");
        Logger.setLogger(logger, new Level[]{Level.SEVERE, Level.WARNING, Level.INFO, Level.FINE});
    }

    /**
     * 当前的mqtt连接, 未连接时为null
     */
    public static MQTTConnection getConnection() {
        return connection;
    }

    /**
     * 测试设置: 测试用的客户端标识, 订阅 test/# , 收到的消息写入日志
     */
    public static void setupForTest() {
        // Overwrites the shared static configuration, so it takes effect on the next connection
        // that is built.
        clientId = TEST_CLIENT_ID;
        topics = new String[]{"test/#"};
        processor = new MQTTMessageProcessor() {
            @Override
            public boolean process(String topic, byte[] payload, int len, boolean retained) {
                // Only the first len bytes are decoded, using the platform default charset.
                Logger.info(TAG, "收到消息 " + topic + (retained ? " (retained)" : "") + ": " + new String(payload, 0, len));
                return true;
            }
        };
    }

    public static void actionStart(Context ctx) {
        // Both actions go through startService; the action string tells onStartCommand what to do.
        Intent i = new Intent(ctx, PushService.class);
        i.setAction(ACTION_START);
        ctx.startService(i);
    }

    public static void actionStop(Context ctx) {
        Intent i = new Intent(ctx, PushService.class);
        i.setAction(ACTION_STOP);
        ctx.startService(i);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted START_STICKY service receives a null intent, so the persisted flag decides
        // whether to reconnect.
        if (intent == null) {
            // 被系统重启: 上次是启动状态就重新连接
            if (wasStarted()) {
                start();
            }
        } else if (ACTION_START.equals(intent.getAction())) {
            start();
        } else if (ACTION_STOP.equals(intent.getAction())) {
            stop();
            // stop runs first, so onDestroy finds started false and does not stop a second time.
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (started) {
            stop();
        }
        super.onDestroy();
    }

    private boolean wasStarted() {
        // Mode 0 is MODE_PRIVATE.
        return getSharedPreferences(TAG, 0).getBoolean(PREF_STARTED, false);
    }

    private void setStarted(boolean s) {
        // commit writes synchronously, so the flag is stored before start or stop continues.
        getSharedPreferences(TAG, 0).edit().putBoolean(PREF_STARTED, s).commit();
        started = s;
    }

    private synchronized void start() {
        // Repeated START intents are ignored while already running.
        if (started) {
            Logger.warn(TAG, "已启动");
            return;
        }
        setStarted(true);
        // A new generation makes any connect thread from an earlier start discard its connection.
        generation++;
        sendTask = new MQTTSendSyncTask();
        // Returns at once; the connection is made on its own thread.
        connect(0);
    }

    private synchronized void stop() {
        if (!started) {
            return;
        }
        setStarted(false);
        if (sendTask != null) {
            sendTask.setStopFlag(true);
            sendTask = null;
        }
        // The field is cleared first, so getConnection returns null while the disconnect runs.
        MQTTConnection c = connection;
        connection = null;
        if (c != null) {
            c.disconnect();
        }
    }

    /**
     * 在后台线程中连接, 失败时等待后重试, 直到服务停止
     */
    private void connect(final long delayMs) {
        // The generation is captured when the attempt is scheduled and compared after connecting.
        final int gen = generation;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt ends this attempt without scheduling a retry.
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    return;
                }
                // Early exit only; the decisive check is repeated under the lock after connecting.
                if (!started) {
                    return;
                }
                try {
                    // Built outside the lock because connecting blocks on the network, so start
                    // and stop stay responsive meanwhile.
                    MQTTConnection c = new MQTTConnection(brokerUri, clientId);
                    synchronized (PushService.this) {
                        // Example: start (generation 1), stop, start (generation 2) while thread 1
                        // is still connecting; thread 1 then closes its client here and thread 2
                        // installs its own.
                        if (!started || gen != generation) {
                            c.disconnect();
                            return;
                        }
                        connection = c;
                        // 连接后发送排队的消息
                        if (sendTask != null) {
                            sendTask.resume();
                        }
                    }
                } catch (MqttException e) {
                    Logger.error(TAG, "连接 " + brokerUri + " 失败", e);
                    // A retry is skipped if a newer start happened; after a plain stop the retry
                    // thread exits at its started check.
                    if (gen == generation) {
                        connect(RECONNECT_DELAY_MS);
                    }
                }
            }
        });
        t.setName("PushService connect");
        t.start();
    }

    /**
     * 一个mqtt连接
     */
    public class MQTTConnection implements MqttCallback {
        private final MqttClient client;

        MQTTConnection(String uri, String id) throws MqttException {
            // MemoryPersistence keeps in-flight QoS state in memory only, so it is lost if the
            // process dies.
            client = new MqttClient(uri, id, new MemoryPersistence());
            // The callback is set before connect so loss and message events from the start are
            // delivered.
            client.setCallback(this);
            MqttConnectOptions options = new MqttConnectOptions();
            // With a clean session the broker keeps no subscriptions between connections, which is
            // why topics are subscribed again on every connect.
            options.setCleanSession(true);
            // Keep-alive is in seconds: 15 * 60 = 900, that is 15 minutes.
            options.setKeepAliveInterval(15 * 60);
            client.connect(options);
            Logger.info(TAG, "已连接 " + uri + " (" + id + ")");
            if (topics.length > 0) {
                int[] qos = new int[topics.length];
                // Every topic is subscribed at QoS 1.
                java.util.Arrays.fill(qos, 1);
                client.subscribe(topics, qos);
            }
        }

        /**
         * 发送一条消息, 成功返回true
         */
        public boolean publish(String topic, byte[] message, int qos, boolean retain) {
            try {
                client.publish(topic, message, qos, retain);
                return true;
            } catch (MqttException e) {
                Logger.error(TAG, "发送到 " + topic + " 失败", e);
                return false;
            }
        }

        void disconnect() {
            try {
                // Only a connected client is disconnected; close follows whether or not it was
                // connected.
                if (client.isConnected()) {
                    client.disconnect();
                }
                client.close();
            } catch (MqttException e) {
                Logger.error(TAG, "断开连接失败", e);
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            Logger.warn(TAG, "连接断开: " + cause);
            synchronized (PushService.this) {
                // Only the current connection is cleared, so a stale one losing its link leaves a
                // newer connection in place.
                if (connection == this) {
                    connection = null;
                }
            }
            // started is read without the lock; the connect thread rechecks it before publishing
            // its result.
            if (started) {
                connect(RECONNECT_DELAY_MS);
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            byte[] payload = message.getPayload();
            // A missing processor and a false return are both logged the same way.
            if (processor == null || !processor.process(topic, payload, payload.length, message.isRetained())) {
                Logger.warn(TAG, "未处理的消息: " + topic);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }
}
