/*
 * Holds one chapter entry of a course: a resource id, a title, a resource type, an optional file
 * id and three int playback values. The chapter view uses it as the value of each tree node, and
 * the lookup helpers match entries by calling equals on videoResId.
 */
package com.aliyun.vodplayerview.view.coursechapter;

public class CourseChapterOneModel {

    private String videoResId;
    private String videoTitle;
    private String resType;
    private String videoFileId;

    /**
     * These three start at 0 and no constructor sets them, so they change only through their
     * setters.
     */
    private int videoPosition = 0;
    private int dragProgress = 0;
    private int totalDuration = 0;

    /**
     * Leaves videoFileId null; use the four-argument constructor or setVideoFileId to supply it.
     */
    public CourseChapterOneModel(String videoResId, String videoTitle, String resType) {
        this.videoResId = videoResId;
        this.videoTitle = videoTitle;
        this.resType = resType;
    }

    /**
     * Same as the three-argument form, but it also sets videoFileId.
     */
    public CourseChapterOneModel(String videoResId, String videoTitle, String resType,String videoFileId) {
        this.videoResId = videoResId;
        this.videoTitle = videoTitle;
        this.resType = resType;
        this.videoFileId = videoFileId;
    }

    public String getVideoResId() {
        return videoResId;
    }

    public void setVideoResId(String videoResId) {
        this.videoResId = videoResId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getVideoFileId() {
        return videoFileId;
    }

    public void setVideoFileId(String videoFileId) {
        this.videoFileId = videoFileId;
    }

    public int getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
    }

    public int getDragProgress() {
        return dragProgress;
    }

    public void setDragProgress(int dragProgress) {
        this.dragProgress = dragProgress;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    /**
     * Wraps each String field in single quotes and prints the ints bare; a null field appears as
     * the text null, because string concatenation converts it that way.
     */
    @Override
    public String toString() {
        return "CourseChapterOneModel{" +
                "videoResId='" + videoResId + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", resType='" + resType + '\'' +
                ", videoFileId='" + videoFileId + '\'' +
                ", videoPosition=" + videoPosition +
                ", dragProgress=" + dragProgress +
                ", totalDuration=" + totalDuration +
                '}';
    }
}
