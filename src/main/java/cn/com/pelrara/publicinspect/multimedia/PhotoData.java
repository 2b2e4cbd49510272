/*
 * Holds one captured photo between the camera callback and the background saver: the raw JPEG
 * bytes, the target path, the rotation in degrees and an index into the activity's list of picture
 * sizes. PictureTakenCallback fills it in. PhotoSaveRunnable consumes it, writing data to path and
 * then setting data to null to release the bytes.
 */
package cn.com.pelrara.publicinspect.multimedia;

public final class PhotoData {
    private boolean lowVersion;
    private int photoSizeIndex;
    private String path;
    private int rotation;
    private byte[] data;
    /**
     * Starts true. Once markDone clears it, PhotoSaveRunnable skips writing the entry and, on exit
     * or cancel, deletes the file at its path.
     */
    private boolean pending = true;

    public final void markDone() {
        this.pending = false;
    }

    public final boolean getPending() {
        return this.pending;
    }

    public final void setLowVersion(boolean lowVersion) {
        this.lowVersion = lowVersion;
    }

    public final int getPhotoSizeIndex() {
        return this.photoSizeIndex;
    }

    public final void setPhotoSizeIndex(int photoSizeIndex) {
        this.photoSizeIndex = photoSizeIndex;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final byte[] getData() {
        return this.data;
    }
}
