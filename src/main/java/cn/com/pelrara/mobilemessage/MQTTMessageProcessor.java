package cn.com.pelrara.mobilemessage;

/**
 * mqtt消息处理器
 */
public interface MQTTMessageProcessor {
    /**
     * 执行消息处理
     */
    boolean process(String topic, byte[] payload, int len, boolean retained);
}
