package com.lorverex.doctor.model;

/**
 * The server's usual reply. msg is mostly text, but may hold an object (the doctor's verification
 * data), which VerifyActivity converts itself.
 */
public class ResultModel {

    public int code;
    public Object msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg == null ? null : msg.toString();
    }

    public static ResultModel createModel(int code, String msg) {
        ResultModel resultModel = new ResultModel();
        resultModel.code = code;
        resultModel.msg = msg;
        return resultModel;
    }

}
