/*
 * Holds one payment order's data. It is built either field by field through setters or in one pass
 * from a string map whose known keys are routed to typed fields. Keys the constructor does not
 * recognise stay in the params map, and toMap flattens the typed fields and those extras back into
 * one string map. A PayChannel can fill in the pay type and attribute afterwards through
 * copyPayInfo. All fields are public, so writes that bypass the setters also bypass their null
 * handling.
 */
package app.pay;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;
import com.o.pay.PayChannel;

import java.util.HashMap;
import java.util.Map;

public class PayParams {
    /**
     * Extra key/value pairs with no dedicated field; filled by addParam and by the map constructor
     * for unrecognised keys, and merged last into toMap's output.
     */
    public HashMap<String, String> params;
    public String outTradeNo = "";
    public String subject = "";//商品名称
    public String subject2 = "";
    public String summary = "";//订单描述
    public String payDescription = "";

    public float amount = 0f;//支付金额
    public float ratio = 1f;//比率

    public String returnUrl = "";
    public String signature = "";//支付参数签名
    public String payUrl = "";

    public int quantity = 0;
    public int apiVersion = 1;
    /**
     * Starts at -4, which setResultCode's switch ignores, so subject2 is only rewritten once a
     * result code of -1, -2 or -3 is set.
     */
    public int resultCode = -4;//支付结果
    public int status = 0;
    public int payType = 0;
    /**
     * Stays -1 unless copyPayInfo copies it from a PayChannel; neither the map constructor nor any
     * setter writes it.
     */
    public int payAttribute = -1;


    public PayParams() {
        params = new HashMap<>();
    }

    /**
     * Entries with a null key or value are dropped. Numeric values are read with Integer.parseInt
     * or Float.parseFloat, so a malformed number such as "abc" throws NumberFormatException out of
     * the constructor. HashMap iteration order is unspecified, so when the map holds both the
     * subject2 key and a result code from -1 to -3, whichever entry is visited last decides
     * subject2.
     */
    public PayParams(HashMap<String, String> map) {
        this();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key == null || value == null) {
                continue;
            }
            // Known keys go to their fields; anything else is kept as an extra parameter
            if (key.equals(StringDecoder2.decrypt2(new byte[]{}, 236))) {
                setPayUrl(value);
            } else if (key.equals(StringDecoder.decrypt(new byte[]{}, 41))) {
                setOutTradeNo(value);
            } else if (key.equals(StringDecoder2.decrypt2(new byte[]{}, 166))) {
                setSubject2(value);
            } else if (key.equals(StringDecoder2.decrypt2(new byte[]{}, 11))) {
                // Setting the result code here can also overwrite subject2; see setResultCode.
                setResultCode(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decrypt(new byte[]{}, 160))) {
                setSignature(value);
            } else if (key.equals(StringDecoder2.decrypt2(new byte[]{}, 64))) {
                setReturnUrl(value);
            } else if (key.equals(StringDecoder.decrypt(new byte[]{}, 183))) {
                setPayType(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decrypt(new byte[]{}, 191))) {
                setStatus(Integer.parseInt(value));
            } else if (key.equals(StringDecoder2.decrypt2(new byte[]{}, 135))) {
                setAmount(Float.parseFloat(value));
            } else if (key.equals(StringDecoder2.decrypt2(new byte[]{}, 252))) {
                setSubject(value);
            } else if (key.equals(StringDecoder2.decrypt2(new byte[]{}, 213))) {
                setPayDescription(value);
            } else if (key.equals(StringDecoder.decrypt(new byte[]{}, 170))) {
                setRatio(Float.parseFloat(value));
            } else if (key.equals(StringDecoder2.decrypt2(new byte[]{}, 233))) {
                setSummary(value);
            } else if (key.equals(StringDecoder.decrypt(new byte[]{}, 79))) {
                setQuantity(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decrypt(new byte[]{}, 242))) {
                setApiVersion(Integer.parseInt(value));
            } else {
                // Only reached when no known key matched, so known keys never land in params
                // during construction.
                addParam(key, value);
            }
        }
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getStatus() {
        return status;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setSubject2(String subject2) {
        // The subject2, summary and outTradeNo setters turn null into an empty string; the other
        // String setters store null as given.
        this.subject2 = subject2 == null ? "" : subject2;
    }

    public void setSummary(String summary) {
        this.summary = summary == null ? "" : summary;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        // Codes -1, -2 and -3 each replace subject2 with a fixed text from the string decoders;
        // every other code, including the initial -4, keeps the current subject2.
        switch (resultCode) {
            case -1:
                subject2 = StringDecoder.decrypt(new byte[]{}, 6);
                break;
            case -2:
                subject2 = StringDecoder2.decrypt2(new byte[]{}, 171);
                break;
            case -3:
                subject2 = StringDecoder.decrypt(new byte[]{}, 212);
                break;
            default:
                break;
        }
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public float getAmount() {
        return amount;
    }

    public String getSummary() {
        return summary;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSubject() {
        return subject;
    }

    public float getRatio() {
        return ratio;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPayDescription(String description) {
        payDescription = description;
    }

    public String getSignature() {
        return signature;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo == null ? "" : outTradeNo;
    }

    public String getSubject2() {
        return subject2;
    }

    public String getPayDescription() {
        return payDescription;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void copyPayInfo(PayChannel chanel) {
        // Overwrites any payType taken from the map constructor or setPayType; a null chanel
        // throws NullPointerException here.
        payType = chanel.getPayType();
        payAttribute = chanel.getPayAttribute();
    }

    /**
     * Returns the live map rather than a copy, so changes made through it show up in later toMap
     * calls.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void addParam(String key, String val) {
        params.put(key, val);
    }

    public int getResultCode() {
        return resultCode;
    }

    public static HashMap<String, String> toMap(PayParams payParam) {
        // Puts the fixed fields into a new map through an anonymous HashMap subclass whose
        // initializer reads from payParam. Numbers are rendered with String.valueOf, so an amount
        // of 9.9f becomes "9.9" and a ratio of 1f becomes "1.0".
        HashMap<String, String> payInfo = new HashMap<String, String>() {{
            put(StringDecoder.decrypt(new byte[]{}, 87), String.valueOf(payParam.getApiVersion()));
            put(StringDecoder.decrypt(new byte[]{}, 50), String.valueOf(payParam.getPayType()));
            put(StringDecoder2.decrypt2(new byte[]{}, 244), String.valueOf(payParam.getPayAttribute()));
            // String.valueOf on a null String yields the text "null", so a null payDescription,
            // signature or subject2 is stored as "null". returnUrl, outTradeNo, summary, subject
            // and payUrl are put as they are and may be null.
            put(StringDecoder2.decrypt2(new byte[]{}, 5), String.valueOf(payParam.getPayDescription()));
            put(StringDecoder.decrypt(new byte[]{}, 17), String.valueOf(payParam.getQuantity()));
            put(StringDecoder.decrypt(new byte[]{}, 9), String.valueOf(payParam.getSignature()));
            put(StringDecoder2.decrypt2(new byte[]{}, 129), payParam.getReturnUrl());
            put(StringDecoder2.decrypt2(new byte[]{}, 206), String.valueOf(payParam.getResultCode()));
            put(StringDecoder2.decrypt2(new byte[]{}, 213), payParam.getOutTradeNo());
            put(StringDecoder2.decrypt2(new byte[]{}, 171), String.valueOf(payParam.getSubject2()));
            put(StringDecoder2.decrypt2(new byte[]{}, 90), payParam.getSummary());
            put(StringDecoder2.decrypt2(new byte[]{}, 148), String.valueOf(payParam.getStatus()));
            put(StringDecoder.decrypt(new byte[]{}, 111), String.valueOf(payParam.getAmount()));
            put(StringDecoder2.decrypt2(new byte[]{}, 164), String.valueOf(payParam.getRatio()));
            put(StringDecoder2.decrypt2(new byte[]{}, 50), payParam.getSubject());
            put(StringDecoder.decrypt(new byte[]{}, 178), payParam.getPayUrl());
        }};
        // Extras are copied after the fixed fields, so an extra whose key equals one of the fixed
        // keys replaces that field's value in the result.
        for (Map.Entry<String, String> e : payParam.getParams().entrySet()) {
            String key = e.getKey();
            String val = e.getValue();
            // Empty or null keys and null values are skipped here, unlike the fixed fields above,
            // which may carry null values.
            if (key == null || key.equals("") || val == null) {
                continue;
            }

            payInfo.put(key, val);
        }
        return payInfo;
    }
}
