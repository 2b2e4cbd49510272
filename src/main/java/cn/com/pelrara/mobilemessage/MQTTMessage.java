/*
 * Holds, in final fields, one outgoing MQTT publish: topic, payload bytes, quality-of-service
 * level and retain flag, matching the arguments of MQTTConnection.publish.
 */
package cn.com.pelrara.mobilemessage;

/**
 * 待发送的mqtt消息: 主题, 内容, 服务质量和是否保留
 */
public class MQTTMessage {
    private final String topic;
    private final byte[] message;
    private final int qos;
    private final boolean retain;

    public MQTTMessage(String topic, byte[] message, int qos, boolean retain) {
        this.topic = topic;
        // The array is stored as given, not copied.
        this.message = message;
        this.qos = qos;
        this.retain = retain;
    }

    public String getTopic() {
        return topic;
    }

    public byte[] getMessage() {
        return message;
    }

    public int getQos() {
        return qos;
    }

    public boolean isRetain() {
        return retain;
    }
}
