package com.veldenia.imagicliving.base;

/**
 * Generic response wrapper. Absent fields read as code -1 and an empty info, result and des.
 * datas, data and version all share type T.
 */
public class BaseEntity<T> {
    private String info = "";
    private int code = -1;
    String access_token,refresh_token,result="",des="";
    private T datas;
    private T version;
    private T data;
    private String userId;
    private String num;

    public String getDes() {
        return des;
    }

    public String getResult() {
        return result;
    }

    public T getDatas() {
        return datas;
    }
    public String getInfo() {
        return info;
    }

    public int getCode() {
        return code;
    }

    public String getUserid() {
        return userId;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public T getData() {
        return data;
    }

    public void setData(T data){
        this.data=data;
    }

    /**
     * Returns the same field as getData.
     */
    public T getDatalist() {
        return data;
    }

    public T getVersion() {
        return version;
    }

    public String getNum() {
        return num;
    }
}
