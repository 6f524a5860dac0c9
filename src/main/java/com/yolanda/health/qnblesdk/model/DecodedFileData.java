package com.yolanda.health.qnblesdk.model;

/**
 * The init file (or the server's reply) once decrypted and parsed by FileDecoder: the app id it
 * was issued for, its version, the allowed packages (comma separated, empty for any) and the check
 * mode (0 = verify online).
 */
public class DecodedFileData {
    private String appId;
    private int version;
    private String packageNames;
    private int checkMode;

    public DecodedFileData(String appId, int version, String packageNames, int checkMode) {
        this.appId = appId;
        this.version = version;
        this.packageNames = packageNames;
        this.checkMode = checkMode;
    }

    public String getAppId() {
        return appId;
    }

    public int getVersion() {
        return version;
    }

    public String getPackageNames() {
        return packageNames;
    }

    public int getCheckMode() {
        return checkMode;
    }

    @Override
    public String toString() {
        return "DecodedFileData{appId='" + appId + "', version=" + version + ", packageNames='"
                + packageNames + "', checkMode=" + checkMode + "}";
    }
}
