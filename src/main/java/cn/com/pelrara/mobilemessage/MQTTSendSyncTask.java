/*
 * Publishes queued MQTT messages on a background thread that the constructor starts. send enqueues
 * a message and wakes the thread. run drains the queue through PushService's connection,
 * requeueing any failed publish and pausing three seconds before retrying, then waits until woken
 * again. setStopFlag(true) ends the loop.
 */
package cn.com.pelrara.mobilemessage;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MQTTSendSyncTask implements Runnable {
    private boolean stopFlag = false;
    private ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue<MQTTMessage>();
    private Thread thread;

    MQTTSendSyncTask() {
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public synchronized void run() {
        while (!stopFlag) {
            try {

                // Draining stops while no connection exists, and messages stay queued until a
                // later send or resume wakes the thread.
                while (!queue.isEmpty() && !stopFlag && PushService.getConnection() != null) {
                    MQTTMessage message = (MQTTMessage) queue.poll();
                    if (message != null) {
                        if (!PushService.getConnection().publish(message.getTopic(), message.getMessage(), message.getQos(), message.isRetain())) {
                            queue.add(message);
                            // wait releases the monitor, so send and resume can still run during
                            // the three-second pause and cut it short.
                            this.wait(3000);
                        }
                    }
                }
                if (!stopFlag) {
                    this.wait();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void resume() {
        notify();
    }

    public void setStopFlag(boolean f) {
        stopFlag = f;
        this.resume();
    }

    public synchronized void send(MQTTMessage message) {
        queue.add(message);
        resume();
    }
}
