/*
 * Callbacks that VoiceRecorder fires as a recording starts, becomes ready and stops.
 */
package cn.com.pelrara.publicinspect;

public interface RecordListener
{
    public void onRecordStart();

    public void onRecordReady();

    public void onRecordStop();
}
