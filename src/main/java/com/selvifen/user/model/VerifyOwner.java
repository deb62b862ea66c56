/*
 * Serializable holder for one owner-verification image: two flags plus the image's local file path
 * and its remote path after upload. It has plain getters, setters and a toString for logging.
 */
package com.selvifen.user.model;

import java.io.Serializable;

public class VerifyOwner implements Serializable {

   public boolean isDrive;

    public boolean isTravel;

    /**
     * 上传到七牛后，图片的保存路径
     */
   public String imageUploadPath;

    /**
     * 对应于本地文件的绝对路径
     */
    public String localPath;


    /**
     * The avatarUploadPath argument goes into imageUploadPath, and path goes into localPath.
     */
    public VerifyOwner(boolean isDrive, boolean isTravel, String avatarUploadPath, String path) {
        this.isDrive = isDrive;
        this.isTravel = isTravel;
        this.imageUploadPath = avatarUploadPath;
        this.localPath = path;
    }

    public boolean isDrive() {
        return isDrive;
    }

    public void setDrive(boolean drive) {
        isDrive = drive;
    }

    public boolean isTravel() {
        return isTravel;
    }

    public void setTravel(boolean travel) {
        isTravel = travel;
    }

    /**
     * The avatar accessors and the image accessors share the imageUploadPath field, so a set
     * through either pair is visible through both getters.
     */
    public String getAvatarUploadPath() {
        return imageUploadPath;
    }

    public void setAvatarUploadPath(String avatarUploadPath) {
        this.imageUploadPath = avatarUploadPath;
    }

    public String getImageUploadPath() {
        return imageUploadPath;
    }

    public void setImageUploadPath(String imageUploadPath) {
        this.imageUploadPath = imageUploadPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String toString() {
        return "VerifyOwner{" +
                "isDrive=" + isDrive +
                ", isTravel=" + isTravel +
                ", imageUploadPath='" + imageUploadPath + '\'' +
                ", localPath='" + localPath + '\'' +
                '}';
    }
}
