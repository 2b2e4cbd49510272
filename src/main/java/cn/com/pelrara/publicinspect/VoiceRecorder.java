/*
 * Runs voice recording through one shared instance. startRecording picks a new .spx path, starts
 * an AudioRecordTask on its own thread and notifies every registered RecordListener. stopRecording
 * turns off recording on that task and notifies the listeners again. Listeners are held in a set,
 * so a listener added twice is called once, in no fixed order.
 */
package cn.com.pelrara.publicinspect;

import cn.com.im.basetlibrary.util.DateUtil;
import cn.com.pelrara.publicinspect.util.config.UserSession;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * <PRE> 
 * 录音设备
 * </PRE>
 */
public final class VoiceRecorder
{
    /**
     * VoiceRecorder单例对象
     */
    private static VoiceRecorder instance;

    private Set listeners;

    /**
     * <PRE>私有构造方法</PRE>
     */
    private VoiceRecorder()
    {
        if (this.listeners == null)
        {
            this.listeners = new HashSet();
        }
    }

    public static VoiceRecorder getInstance()
    {
        // Created lazily on the first call, using a plain null check without locking.
        if (instance == null)
        {
            instance = new VoiceRecorder();
        }
        return instance;
    }

    private AudioRecordTask recorder = null;

    private String tempDir = AppPath.DIR_TEMP_MEDIA.toString();
    private String currentFilePath = "";

    SimpleDateFormat dateFormat = new SimpleDateFormat(DateUtil.FORMAT_YMDHMS.toString());

    public final String getCurrentFilePath()
    {
        return currentFilePath;
    }

    public final boolean addListener(RecordListener listener)
    {
        return this.listeners.add(listener);
    }

    public final boolean removeListener(RecordListener listener)
    {
        return this.listeners.remove(listener);
    }

    public final boolean startRecording()
    {
        if (listeners != null)
        {
            for (Object listener : listeners)
            {
                ((RecordListener)listener).onRecordStart();
            }
        }
        boolean launched = false;

        // For user u at 1234 ms the path is the temp media directory followed by u/1234-u.spx;
        // here it is only built as a string.
        currentFilePath = tempDir
                + UserSession.getUserName()
                + "/"
                + System.currentTimeMillis()
                + "-"
                + UserSession.getUserName()
                + ".spx";
        try
        {
            // onRecordStart has already fired at this point; if creating or starting the task
            // throws, stopRecording fires onRecordStop and false is returned, so listeners see the
            // start followed by a stop.
            this.recorder = new AudioRecordTask(currentFilePath);
            new Thread(recorder).start();
            recorder.setRecording(true);
            if (listeners != null)
            {
                for (Object listener : listeners)
                {
                    ((RecordListener)listener).onRecordReady();
                }
            }
            launched = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            stopRecording();
        }
        return launched;
    }

    public final boolean stopRecording()
    {
        boolean stopped = false;
        try
        {
            // With no active task this still notifies onRecordStop and returns true; if
            // setRecording throws, it returns false and no listener is told.
            if (this.recorder != null)
            {
                this.recorder.setRecording(false);
                // Dropping the reference lets a later startRecording create a fresh task;
                // currentFilePath keeps the last path for getCurrentFilePath.
                this.recorder = null;
            }
        }
        catch (Exception e)
        {
            return stopped;
        }
        if (listeners != null)
        {
            for (Object listener : listeners)
            {
                ((RecordListener)listener).onRecordStop();
            }
        }
        return true;
    }
}
