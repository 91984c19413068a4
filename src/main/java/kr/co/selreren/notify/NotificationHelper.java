package kr.co.selreren.notify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import kr.co.selreren.AppBase;
import kr.co.selreren.common.GcmRequestFactory;
import kr.co.selreren.activity.GcmPopUpActivity;
import kr.co.selreren.util.DeviceInfo;
import kr.co.selreren.util.FileUtils;
import kr.co.selreren.net.DownloadItem;
import kr.co.selreren.net.DownloadTask;
import kr.co.selreren.net.FileDownloader;
import kr.co.selreren.net.RequestManager;

/**
 * Registers the device for push, shows pop-up and status-bar notices, and fetches files that
 * pushes refer to.
 */
public class NotificationHelper {

    /**
     * Every notice uses this one id, so each new notice replaces the previous one instead of
     * stacking.
     */
    private final int notificationId = 100;

    /**
     * GCM 등록 요청
     *
     * @param context
     * @param regId
     */
    public void fetchNotices(Context context, String regId) {
        RequestManager requestManager = new RequestManager(context);
		/* 디바이스 기본 정보를 불러옵니다. */
        String adid = DeviceInfo.getAdid();
        String os = DeviceInfo.getOsVersion() + "";
        requestManager.request(GcmRequestFactory.getInstance().gcmRegisterRequest(adid, os, regId));
    }

    /**
     * 팝업 공지 표시
     * @param context
     * @param title
     * @param message
     * @param link
     */
    public void showPopup(Context context, String title, String message, String link) {
        Bundle bundle = new Bundle();

        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("link", link);

        Intent intent = new Intent(context, GcmPopUpActivity.class);
        intent.putExtras(bundle);

        // The one-shot intent is sent at once. If it has been cancelled, the pop-up is silently
        // skipped.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            /* ignore exception */
        }
    }

    /**
     * 일반 공지 표시(기본 아이콘)
     * @param context
     * @param title
     * @param message
     * @param link
     * @param img
     */
    public void showNotification(Context context, String title, String message, String link, String img) {
        showNotificationWithImage(context, title, message, link, img, null);
    }

    /**
     * 일반 공지 표시(커스텀 아이콘)
     * @param context
     * @param title
     * @param message
     * @param link
     * @param img
     * @param bitmap
     */
    public void showNotificationWithImage(Context context, String title, String message, String link, String img, Bitmap bitmap) {
        Intent appIntent;
        /* 애플리케이션 아이콘을 가져옵니다. */
        int smallIcon = AppBase.getInstance().parseResId("R.drawable.ic_launcher");

        /* myapp 링크일 경우, 애플리케이션 엑티비티를 호출합니다.*/
        if (link.startsWith("myapp://")) {
            String subPath = link.replace("myapp://", "");
            appIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

            /* 엑티비티로 전달합니다. */
            appIntent.putExtra("subpath", subPath);
        } else {
            // Only external links may pick a custom icon. A lookup result of 0 keeps the launcher
            // icon.
            if(img != null && !img.equals("")) {
                /* 요청한 아이콘 사용 */
                int parseResId = AppBase.getInstance().parseResId("R.drawable." + img);
                if(parseResId != 0) {
                    smallIcon = parseResId;
                }
            }

            /* 외부 링크일 경우, 인터넷 브라우저를 호출합니다. */
            appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }

        // If the target activity is already on top, it is reused and receives the new intent
        // rather than a second copy.
        appIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras with the latest link.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(smallIcon)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);

        // Without a bitmap the notice stays a plain text notification.
        if (bitmap != null) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.setBigContentTitle(title); //Expanded상태에서 제목
            style.setSummaryText(message);
            style.bigPicture(bitmap); //크게 표시할 이미지 본문에서 알림보기
            builder.setStyle(style);
        }

        builder.setContentIntent(pIntent);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationId, builder.build());
    }

    /**
     * 앱 파일 다운로드
     * @param context
     * @param body
     * @param title
     * @param url
     */
    public void downloadAndInstall(final Context context, final String body, final String title, String img, final String expectedMd5, final String url) {
        // The package is saved in the app's internal files directory.
        final DownloadItem download = new DownloadItem(url, context.getFilesDir().getAbsolutePath());
        download.setLocation("APP");
        DownloadTask task = new DownloadTask(context);
        task.setShowProgress(false);
        task.setListener(new ApkDownloadListener(this, download, context, body, title, img, expectedMd5));
        task.execute(new DownloadItem[]{download});
    }

    /**
     * 공지 정보 확인 요청
     * @param context
     * @param regId
     */
    public void requestNotices(Context context, String regId) {
        new RequestManager(context).request(GcmRequestFactory.getInstance().gcmCheckRequest(regId));
    }

    /**
     * 푸시 메시지 등록
     * @param context
     * @param msg
     * @param imageUrl
     * @param procName
     */
    public void registerPush(Context context, String msg, String imageUrl, String procName) {
        // The folder is emptied before each push so that only the newest image remains. It must
        // match the ".smartpush" name passed to the downloader.
        String smartPushDir = Environment.getExternalStorageDirectory() + "/.smartpush";
        /* 폴더 안의 파일 삭제 */
        FileUtils.deleteFiles(smartPushDir);

        String fileName = FileUtils.getFileName(imageUrl);

        FileDownloader smartPush = new FileDownloader(context);

        smartPush.setListener(new SmartPushListener(this, fileName, procName, msg, context));

        smartPush.execute(".smartpush", imageUrl);

    }
}
