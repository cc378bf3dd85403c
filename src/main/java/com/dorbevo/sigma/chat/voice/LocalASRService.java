/*
 * Runs speech recognition through Android's SpeechRecognizer and reports to a ResultCallback.
 * startListening creates the recognizer once and starts a session with the prepared intent. The
 * anonymous RecognitionListener receives the recognizer's events and clears listening when a
 * session ends with a result or an error. It then either reports to the callback or, in continuous
 * mode, schedules restartListening. Final results are appended to resultBuffer, so text
 * accumulates across sessions.
 */
package com.dorbevo.sigma.chat.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;


import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import logging.Logger;

/**
 * 本地ASR 语音识别服务
 * 处理语音识别的核心逻辑
 */
public final class LocalASRService {
   public final String tag = "LocalASRService";

   public final Context context;

   public SpeechRecognizer recognizer;

   public ResultCallback listener;

   /**
    * True from startListening until onResults or onError clears it; startListening does nothing
    * while it is set.
    */
   public boolean listening;

   /**
    * Chooses between reporting each finished session to the callback and restarting recognition
    * after every result or error.
    */
   public boolean continuous;

   public Intent recognizerIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");

   /**
    * Accumulates final results across sessions, joined by a full-width comma.
    */
   public final StringBuilder resultBuffer = new StringBuilder();

   public final RecognitionListener recognitionListener = new RecognitionListener() {
      @Override
      public void onBeginningOfSpeech() {
         Logger.log(LocalASRService.this.tag , "开始说话");
      }

      @Override
      public void onRmsChanged(float rmsdB) {
         Logger.log(LocalASRService.this.tag , "音量变化: " + rmsdB);
      }

      @Override
      public void onPartialResults(Bundle partialResults) {
         ArrayList<String> matches = partialResults != null ?
               partialResults.getStringArrayList("results_recognition") : (ArrayList)null;
         Logger.log(LocalASRService.this.tag , "ASR部分结果: " + matches);
         // Only the first match is forwarded as partial text; a missing bundle, list or first
         // entry sends nothing.
         String partialText = matches != null ? CollectionsKt.firstOrNull(matches) : null;
         ResultCallback listener = LocalASRService.this.listener;
         if (partialText != null && listener != null) {
            listener.onPartialText(partialText);
         }
      }

      @Override
      public void onReadyForSpeech(Bundle params) {
         Logger.log(LocalASRService.this.tag , "ASR准备就绪");
         // onReady fires only in continuous mode while the buffer is still empty, so once a result
         // has been kept, later restarts no longer report readiness.
         if (LocalASRService.this.continuous && LocalASRService.this.resultBuffer.length() == 0) {
            ResultCallback listener = LocalASRService.this.listener;
            if (listener != null) {
               listener.onReady();
            }
         }

      }

      @Override
      public void onBufferReceived(byte[] buffer) {
      }

      @Override
      public void onEndOfSpeech() {
         Logger.log(LocalASRService.this.tag , "本轮说话结束");
      }

      @Override
      public void onError(int error) {
         // Cleared first so that the delayed startListening scheduled by restartListening passes
         // its guard.
         LocalASRService.this.listening = false;
         String errorMessage;
         // Codes 1 to 9 and 11 get their own messages. Code 10 shares the default branch with
         // unlisted codes, which appends the number, e.g. 12 gives the unknown-error text followed
         // by 12.
         switch(error) {
         case 1:
            errorMessage = "网络超时";
            break;
         case 2:
            errorMessage = "网络错误";
            break;
         case 3:
            errorMessage = "音频错误";
            break;
         case 4:
            errorMessage = "服务器错误";
            break;
         case 5:
            errorMessage = "客户端错误";
            break;
         case 6:
            errorMessage = "语音超时";
            break;
         case 7:
            errorMessage = "无匹配结果";
            break;
         case 8:
            errorMessage = "识别器忙碌";
            break;
         case 9:
            errorMessage = "权限不足";
            break;
         case 10:
         default:
            errorMessage = "未知错误: " + error;
            break;
         case 11:
            errorMessage = "服务器断开连接";
         }

         Logger.log(LocalASRService.this.tag, "ASR错误: " + errorMessage);
         // In continuous mode every error restarts recognition after 500 ms; codes 7, 6 and 3 (the
         // no-match, speech-timeout and audio cases) only log a different message. Only
         // single-shot mode passes the error to the callback.
         if (LocalASRService.this.continuous && (error == 7 || error == 6 || error == 3)) {
            Logger.log(LocalASRService.this.tag, "检测到暂停，自动重新开始识别");
            LocalASRService.restartListening(LocalASRService.this);
         } else if (LocalASRService.this.continuous) {
            Logger.log(LocalASRService.this.tag, "遇到错误，尝试重新开始识别");
            LocalASRService.restartListening(LocalASRService.this);
         } else {
            ResultCallback listener = LocalASRService.this.listener;
            if (listener != null) {
               listener.onError();
            }
         }

         Logger.log(LocalASRService.this.tag, "ASR发生错误: " + error);
      }

      @Override
      public void onResults(Bundle results) {
         Logger.log(LocalASRService.this.tag, "ASR识别结果已返回");
         LocalASRService.this.listening = false;
         ArrayList<String> matches = results != null ?
               results.getStringArrayList("results_recognition") : null;
         String resultText = matches != null ? CollectionsKt.firstOrNull(matches) : null;
         String text = resultText;
         // Null or empty text is not stored, but the session still counts as finished below.
         boolean empty = resultText == null || resultText.length() == 0;

         if (!empty) {
            Logger.log(LocalASRService.this.tag, "ASR识别结果: " + text);
            // A separator goes only between entries, e.g. results "a" then "b" leave "a，b" in the
            // buffer.
            if (LocalASRService.this.resultBuffer.length() > 0) {
               LocalASRService.this.resultBuffer.append("，");
            }

            LocalASRService.this.resultBuffer.append(text);
         }

         // Continuous mode restarts without notifying the callback; single-shot mode reports
         // onSpeechEnd, and the text stays in resultBuffer.
         if (LocalASRService.this.continuous) {
            Logger.log(LocalASRService.this.tag, "继续识别，当前累积结果: " + LocalASRService.this.resultBuffer);
            LocalASRService.restartListening(LocalASRService.this);
         } else {
            ResultCallback listener = LocalASRService.this.listener;
            if (listener != null) {
               listener.onSpeechEnd();
            }
         }

      }

      @Override
      public void onEvent(int eventType, Bundle params) {
         Logger.log(LocalASRService.this.tag, "ASR事件: " + eventType);
      }
   };

   /**
    * Free-form recognition with partial results and a single best match.
    */
   public LocalASRService(Context context) {
      this.context = context;
      recognizerIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
      recognizerIntent.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
      recognizerIntent.putExtra("android.speech.extra.MAX_RESULTS", 1);
      // Requests one minute (60000 ms) of silence before the input counts as complete and a
      // minimum input length of 1 ms; recognizers are free to ignore these extras.
      recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 60000);
      recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 1);
   }

   public final void startListening() {
      // Once no session is active, any previous session is stopped. The recognizer is created and
      // given the listener only on the first call and is reused afterwards.
      if (!this.listening) {
         SpeechRecognizer recognizer = this.recognizer;
         if (recognizer != null) {
            recognizer.stopListening();
         }

         this.listening = false;
         if (this.recognizer == null) {
            SpeechRecognizer created = SpeechRecognizer.createSpeechRecognizer(this.context);
            created.setRecognitionListener(this.recognitionListener);
            this.recognizer = created;
         }

         SpeechRecognizer current = this.recognizer;
         if (current != null) {
            current.startListening(this.recognizerIntent);
         }

         this.listening = true;
         Logger.log(this.tag, "开始持续语音识别");
      }
   }

   public static void restartListening(LocalASRService service) {
     // Posts startListening to the main thread after 500 ms; SpeechRecognizer must be used from
     // the main thread.
     ThreadUtils.runOnUiThreadDelayed(service::startListening, 500L);
   }

   public interface ResultCallback {
      void onSpeechEnd();

      void onError();

      void onReady();

      void onPartialText(String text);
   }
}
