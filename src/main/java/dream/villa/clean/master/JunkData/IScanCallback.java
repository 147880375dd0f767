package dream.villa.clean.master.JunkData;

import java.util.ArrayList;

/**
 * 扫描完成后调用的接口
 */
public interface IScanCallback {
    //开始扫描
    public abstract void onBegin();

    //扫描完成
    public abstract void onFinish(ArrayList<JunkInfo> mJunkInfoList);

    //正在扫描的是
    public abstract void onProgress(JunkInfo _info);
}
