/*
 * Runs speech-to-text on the iFlytek recognizer for two JS actions, start and stop. Start saves
 * its callback and config and checks the microphone permission, requesting it with code 1297 if
 * needed. startRecognize then applies the config through setParam, clears old results and begins
 * listening. Partial results arrive at mRecognizerListener, which merges them through printResult
 * into voiceResult and, on the final one, sends the joined text to the start callback; errors also
 * go to the start callback. Stop only ends listening.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.os.Bundle;

import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.voicerecbridge.JsonParser;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceToTextBridge extends HippiusPlugin {


    private static final String ACTION_START_RECORD_REC = "startRecorderRecognize";
    private static final String ACTION_STOP_RECORD_REC = "stopRecorderRecognize";
    private CallbackContext startCallbackContext;
    private CallbackContext stopCallbackContext;
    private JSONObject configParams;
    // 语音识别对象
    private SpeechRecognizer mIat;
    /**
     * Holds the code returned by the latest startListening call.
     */
    private int ret = 0;

    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    private String voiceResult;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        // 初始化识别对象
        if (mIat == null) {
            SpeechUtility.createUtility(getActivity(), "appid=" + "YOUR_IFLYTEK_APP_ID");
            mIat = SpeechRecognizer.createRecognizer(getActivity(), null);
        }

        if (ACTION_START_RECORD_REC.equals(action)) {
            this.startCallbackContext = callbackContext;
            this.configParams = args;
            if (hasPermissions(Manifest.permission.RECORD_AUDIO)) {
                startRecognize();
            } else {
                // Request code 1297 must match the check in onRequestPermissionsResult; a denial
                // answers the start callback with an error.
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1297);
            }
        } else if (ACTION_STOP_RECORD_REC.equals(action)) {
            // The stop callback is stored, but the recognized text goes to the start callback when
            // the final result arrives. Here the recognizer is only told to stop listening.
            this.stopCallbackContext = callbackContext;

            mIat.stopListening();
        }
        return null;
    }

    private void startRecognize() {
        setParam();
        // Cleared here so that results from an earlier session are not joined into this session's
        // text.
        mIatResults.clear();
        ret = mIat.startListening(mRecognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            startCallbackContext.onError("听写失败,错误码：" + ret);
        }
    }

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            showToast("开始说话");
        }

        public void onError(SpeechError error) {
            startCallbackContext.onError(error.getPlainDescription(true));
        }

        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            showToast("结束说话");
        }

        // Every result, partial or last, is merged first, so voiceResult already holds the full
        // text when isLast is true.
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
            if (isLast) {
                startCallbackContext.onSuccess(voiceResult);
            }
        }

        public void onVolumeChanged(int volume, byte[] data) {

        }

        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };


    private void showToast(String msg) {
    }

    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            // If the result string is not valid JSON, sn stays null and the text is stored under a
            // null key, which LinkedHashMap allows.
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Results are keyed by "sn" in insertion order, so a repeated sn replaces its text and the
        // joined result follows arrival order. The map is cleared when each session starts.
        mIatResults.put(sn, text);

        // For entries sn "1" -> "hello" and sn "2" -> " world", the joined result is "hello
        // world". A later part with sn "1" would replace "hello" in place.
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        voiceResult = resultBuffer.toString();
    }


    /**
     * 参数设置
     */
    public void setParam() {

        // With no config, every optString below falls back to its default. A number in the config,
        // such as vad_bos 3000, is read as the string "3000".
        if (configParams == null) {
            configParams = new JSONObject();
        }

        String resultType = configParams.optString("result_type", "json");
        String engineType = configParams.optString("engine_type", "cloud");
        String language = configParams.optString("language", "zh_cn");// 设置语言
        String accent = configParams.optString("accent", "mandarin");// 设置语言区域
        String vadBos = configParams.optString("vad_bos", "4000");// 设置语音前端点
        String vadEos = configParams.optString("vad_eos", "1000");// 设置语音后端点
        String asrPtt = configParams.optString("asr_ptt", "0");// 设置标点符号

        mIat.setParameter(SpeechConstant.PARAMS, null);
        mIat.setParameter(SpeechConstant.CLOUD_GRAMMAR, null);
        mIat.setParameter(SpeechConstant.SUBJECT, null);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, resultType);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, engineType);

        mIat.setParameter(SpeechConstant.LANGUAGE, language);
        mIat.setParameter(SpeechConstant.ACCENT, accent);
        // ---------------------------------
        mIat.setParameter(SpeechConstant.VAD_BOS, vadBos);
        mIat.setParameter(SpeechConstant.VAD_EOS, vadEos);
        mIat.setParameter(SpeechConstant.ASR_PTT, asrPtt);
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1297 is handled here; results for other codes are left to the
        // superclass call above.
        if (requestCode == 1297 && hasPermissions(permissions)) {
            startRecognize();
        } else if (requestCode == 1297 && startCallbackContext != null) {
            startCallbackContext.onError("permission denied");
        }
    }
}
