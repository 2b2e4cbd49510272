/*
 * Adds a status code cd and a text ct to BasePacket. For nonzero codes, ct defaults to
 * ErrorUtil.getErrorDesc(cd) until setContent supplies a text.
 */
package cn.com.im.socketlibrary.packet;

import cn.com.im.socketlibrary.constance.ErrorUtil;

public class BaseStatuPacket extends BasePacket {

    /**
     * Holds -1 only until the constructor stores the code.
     */
    private int cd = -1;
    private String ct = null;
    /**
     * Marks ct as derived from cd. Being transient, it is left out of Java serialization.
     */
    private transient boolean descAuto = false;

    public BaseStatuPacket(int type,int code) {
        super(type);
        cd = code;
        initDesc();
    }

    private void initDesc(){
        // Code 0 gets no description. Text set through setContent is kept, so setContent before setCode
        // survives.
        if(cd != 0 && (ct == null || descAuto)){
            ct = ErrorUtil.getErrorDesc(cd);
            descAuto = true;
        } else if(cd == 0 && descAuto){
            ct = null;
            descAuto = false;
        }
    }

    public int getCode(){
        return cd;
    }

    public void setCode(int code){
        cd = code;
        initDesc();
    }

    public void setContent(String content){
        ct = content;
        descAuto = false;
    }

    public String getContent(){
        return ct;
    }
}
