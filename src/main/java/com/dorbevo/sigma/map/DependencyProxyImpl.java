/*
 * Supplies the ImageSource dependency through the @Service registry. Most members return fixed
 * values or do nothing, and the image-loading overload with callbacks returns a new
 * SimpleDisposable without calling either callback. The working parts handle permissions.
 * execWithPermission resolves a Context from the host, keeps only the permissions not yet granted,
 * builds a rationale title and message from their display names, and passes everything to
 * PermissionUtils.requestPermissions. showPermissionGpsDialog shows a location guide dialog whose
 * confirm button opens either the system location settings or the app's permission page through
 * PermissionPageUtils, as the two jump methods also do.
 */
package com.dorbevo.sigma.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.fragment.app.Fragment;

import app.permission.PermissionCacheClearer;

import com.dorbevo.sigma.R;
import com.lorvodex.android.redutils.permission.PermissionPageUtils;
import com.lorvodex.spi.service.anno.Service;
import com.lorvodex.utils.core.StringUtils;

import album.thumbnail.BitmapCallback;
import dependency.ImageSource;

import app.ui.widget.ImageOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.ArraysKt;

import app.discover.PackageHelper;
import app.permission2.PermissionUtils;

import app.permission.dialog.RequestPermissionDialog;
import app.permission.PermissionHelper;
import app.discover.AppContainer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

@Service(cache = 2)
public final class DependencyProxyImpl implements ImageSource {
    public static final Companion Companion = new Companion();
    private static final String TAG = "DependencyProxyImpl";

    /**
     * Holds only a flag: dispose sets it and isDisposed reports it, and nothing else is stopped.
     */
    public static final class SimpleDisposable implements io.reactivex.disposables.Disposable {
        public boolean disposed;

        @Override
        public final void dispose() {
            this.disposed = true;
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }
    }

    public int getAccountGender() {
        return 0;
    }

    public int getHomeTabBarPosition() {
        return 0;
    }

    public int getNavigationBarCurrentHeight(Context context) {
        return 0;
    }

    public void getBitmapFromFrescoCache(String str, int i5, int i10, BitmapCallback callback) {
    }

    public void loadBitmap(String str, int i5, int i10, BitmapCallback callback) {
    }

    public void jumpGpsSettingPage(Context context) {
        new PermissionPageUtils(context).openLocationSettings();
    }

    public void jumpPermissionPage(Context context) {
        new PermissionPageUtils(context).jumpToPermissionPage();
    }

    public void appLogD(String str, String str2) {
    }

    public Class<?> getIndexTabChangeEventClass() {
        return Object.class;
    }

    public int getIndexTabChangeEventIndex(Object obj) {
        return -1;
    }

    @Override
    public void execWithPermission(Object host, String[] requestedPermissions, Function0<Unit> onGranted, Function0<Unit> onDenied, int i5, int i10, int i11, int i12) {
        PermissionHelper rationale = PermissionHelper.INSTANCE;
        String[] copyOf = Arrays.copyOf(requestedPermissions, requestedPermissions.length);
        String[] permissions = Arrays.copyOf(copyOf, copyOf.length);
        Context context = null;
        // An androidx Fragment gives its Context and a framework Fragment gives its Activity,
        // while an Activity or any other Context is used as is; any other host leaves context
        // null.
        if (host instanceof Fragment) {
            context = ((Fragment) host).getContext();
        } else if (host instanceof android.app.Fragment) {
            context = ((android.app.Fragment) host).getActivity();
        } else if (host instanceof Activity) {
            context = (Context) host;
        } else if (host instanceof Context) {
            context = (Context) host;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        // With a Context, permissions that are already granted are dropped: asking for CAMERA and
        // RECORD_AUDIO with CAMERA granted leaves only RECORD_AUDIO. Without a Context, every
        // requested permission counts as missing.
        if (context != null) {
            for (String permission : ArraysKt.toList(permissions)) {
                if (!PermissionUtils.INSTANCE.isPermissionGranted(context, permission)) {
                    arrayList.add(permission);
                }
            }
        } else {
            arrayList.addAll(ArraysKt.toList(permissions));
        }
        PermissionHelper.PermissionWrapper info;
        // When nothing is missing, the wrapper keeps the full requested list with a blank title
        // and message, and the request still goes to PermissionUtils.
        if (arrayList.isEmpty()) {
            info = new PermissionHelper.PermissionWrapper(ArraysKt.toList(permissions), "", "");
        } else {
            // Collect the display names of the missing permissions into one message
            String[] missing = arrayList.toArray(new String[0]);
            String[] missingCopy = Arrays.copyOf(missing, missing.length);
            // The ids go into a set, so two permissions mapped to one display name show it only
            // once. Permissions with no mapping, or a null packageHelper, add nothing, and HashSet
            // iteration decides the order in which the names appear.
            HashSet<Integer> nameResIds = new HashSet<>();
            PackageHelper packageHelper = AppContainer.getInstance().packageHelper;
            for (String permission : missingCopy) {
                Integer nameRes = packageHelper == null ? null : packageHelper.permissionMessages().get(permission);
                if (nameRes != null) {
                    nameResIds.add(nameRes.intValue());
                }
            }
            StringBuilder builder = new StringBuilder();
            String start = StringUtils.getString(R.string.react_common_ru_permission_start);
            String end = StringUtils.getString(R.string.react_common_ru_permissions_end);
            builder.append(start);
            for (Integer nameRes : nameResIds) {
                builder.append(String.format(StringUtils.getString(nameRes.intValue()), new Object[0]));
            }
            // The message is the start text, then the names back to back, then the end text; the
            // title is a fixed string resource.
            String message = builder.append(end).toString();
            String title = StringUtils.getString(R.string.react_common_ru_permission_title_tip);
            info = new PermissionHelper.PermissionWrapper(arrayList, title, message);
        }
        PermissionUtils permissionChecker = PermissionUtils.INSTANCE;
        List<String> list = info.getPermission();
        // The permissions actually requested come from the wrapper: the missing ones, or the full
        // list when none are missing.
        String[] copyOf2 = Arrays.copyOf(list.toArray(new String[0]), list.size());
        // Both callbacks are built over copies of the full original permission list rather than
        // the filtered one, one wrapping onGranted and the other onDenied.
        PermissionCacheClearer grantedCallback = new PermissionCacheClearer(Arrays.copyOf(copyOf, copyOf.length), onGranted);
        String[] copyOf3 = Arrays.copyOf(copyOf, copyOf.length);
        // The confirm and cancel button labels come from the utils library's string resources.
        permissionChecker.requestPermissions(host, copyOf2, grantedCallback, new PermissionCacheClearer(copyOf3, onDenied), info.getTitle(), info.getMsg(),
                com.lorvodex.utils.R.string.xy_utils__dialog_confirm, com.lorvodex.utils.R.string.xy_utils__dialog_cancel);
    }

    public io.reactivex.disposables.Disposable loadBitmap(String str, int i5, int i10, ImageOptions options, Function2<? super Bitmap, ? super ImageOptions, Unit> onResult, Function0<Unit> onFailure) {
        return new SimpleDisposable();
    }

    public static final class Companion {
    }

    /**
     * On Android 12 (API 31) and above, the title asks for precise location and the precise guide
     * asset is used; below that, the common title and asset are used. When gpsClosed is true the
     * confirm button opens the location settings, and when it is false it opens the app's
     * permission page.
     */
    @Override
    public void showPermissionGpsDialog(Context context, boolean gpsClosed) {
        boolean precise = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
        String title = context.getString(precise ? R.string.switch_on_precise_location_permission : R.string.switch_on_location_permission);
        String pagFile = precise ? "location_permission_guide_precise.pag" : "location_permission_guide_common.pag";
        String message = context.getString(R.string.switch_on_location_to_track_better);
        String confirmText = context.getString(R.string.goto_setting);
        String cancelText = context.getString(R.string.set_later);
        String pagPath = "pag/" + pagFile;
        Function0<Unit> onConfirm = () -> {
            if (gpsClosed) {
                new PermissionPageUtils(context).openLocationSettings();
            } else {
                new PermissionPageUtils(context).jumpToPermissionPage();
            }
            return Unit.INSTANCE;
        };
        // "Later" and dismissing do nothing more than close the dialog.
        Function0<Unit> shapeFactory = () -> Unit.INSTANCE;
        Function0<Unit> shapeDefault = () -> Unit.INSTANCE;
        RequestPermissionDialog dialog = new RequestPermissionDialog(context, title, message, confirmText, cancelText, pagPath, true, false, shapeFactory, onConfirm, shapeDefault);
        dialog.show();
    }
}
