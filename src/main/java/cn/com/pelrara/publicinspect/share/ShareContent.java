/*
 * Serializable bundle of what to share, sent to ShareActivity as an intent extra. It holds local
 * image paths and download URLs paired by index, the text, a title and a link. ShareActivity
 * downloads the first URL to the first path when that file is missing.
 */
package cn.com.pelrara.publicinspect.share;

import java.io.Serializable;
import java.util.ArrayList;

public final class ShareContent implements Serializable {
    private ArrayList<String> imagePaths = new ArrayList<String>();

    private ArrayList<String> imageUrls = new ArrayList<String>();
    private String content = "";
    private String title = "";
    private String link = "";

    /**
     * The given lists are stored as they are, replacing the empty defaults; a null argument leaves
     * that field null.
     */
    public ShareContent(ArrayList<String> imagePaths, ArrayList<String> imageUrls, String content, String title, String link) {
        this.imagePaths = imagePaths;
        this.imageUrls = imageUrls;
        this.content = content;
        this.title = title;
        this.link = link;
    }

    public final String getTitle() {
        return title;
    }

    public final String getContent() {
        return content;
    }

    /**
     * Returns the stored list itself. Callers treat index 0 as the image to show and share.
     */
    public final ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public final ArrayList<String> getImageUrls() {
        return imageUrls;
    }
}
