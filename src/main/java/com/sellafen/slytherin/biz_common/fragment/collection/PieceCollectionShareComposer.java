/*
 * Builds a piece-collection share picture and saves it as a file. composeShareImage decodes
 * bundled drawables, fetches the signed-in user's avatar through Glide, and paints a fixed-size
 * card onto one ARGB canvas in a set order: background, an iron box layer with the first-unlock
 * image placed on it, a bottom layer holding the lower crop of userPilesSingle, then avatar,
 * nickname and logo. decodeResourceNoCache and cropCircle are its helpers. Each intermediate
 * bitmap is recycled as soon as it has been drawn, so drawables decoded here are used once per
 * call.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.account3.AccountManager;
import app.log.AppLog;
import kotlin.ranges.RangesKt;
import imagefile.BitmapSaver;
import app.training.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.sellafen.slytherin.biz_common.R;
import com.ixrara.slytherin.data.account.UserInfo;

import java.io.File;
import java.io.InputStream;

public final class PieceCollectionShareComposer {
    private static final String TAG = "PieceCollectionShareComposer";

    /**
     * Layout sizes and offsets in dp; each is multiplied by density before use.
     */
    private static final float LOGO_WDP = 52.94f;
    private static final int LOGO_HDP = 15;
    private static final int BOTTOM_YDP = 7;
    private static final int AVATAR_XDP = 34;
    private static final int AVATAR_YDP = 435;
    private static final int AVATAR_SIZEDP = 16;

    /**
     * userPilesSingle must be non-null. paperRows sets the scale of firstUnlock and
     * cardCollectOrder/totalRows its height on the card. userPilesSingleCropY is the first source
     * row of the bottom crop, with 208dp used when it is not positive.
     */
    public static File composeShareImage(Context context,
                                         Bitmap userPilesSingle, Bitmap firstUnlock,
                                         int paperRows, int totalRows, float cardCollectOrder,
                                         int userPilesSingleCropY) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        float scaledDensity = dm.scaledDensity;

        // The canvas is 343x474 dp, e.g. 1029x1422 px at density 3.
        int width = (int) (343 * density);
        int height = (int) (474 * density);

        float left = 0.0f;
        float top = 0.0f;
        float iconInitX = 27.0f * density;
        // Negative, so both card layers start 7dp above the top edge of the canvas.
        float iconInitY = -7.0f * density;
        float nameInitX = 58.0f * density;
        float nameInitY = 435.0f * density;
        float logoY = 435.5f * density;
        float logoRX = 256.0f * density;
        // Card layers are 290dp wide; at x 27dp this leaves 26dp on the right of the 343dp canvas.
        int cardWidth = (int) (290 * density);

        // Any of these may be null when decoding fails; each later drawing step checks for null
        // and skips that drawable.
        Bitmap background = decodeResourceNoCache(R.drawable.bg_piece_collection, context);
        Bitmap ironBoxResource = decodeResourceNoCache(R.drawable.piece_collection_iron_box_share, context);
        Bitmap bottom = decodeResourceNoCache(R.drawable.box_bg_down, context);
        Bitmap logo = decodeResourceNoCache(R.drawable.ic_share_card_sigma_logo, context);
        UserInfo sacUserInfo = AccountManager.getUserInfo();
        String avatarUrl = sacUserInfo == null ? null : sacUserInfo.getAvatar();
        // An empty name means no name text is drawn further down.
        String nickName = sacUserInfo == null ? "" : sacUserInfo.getShowName();
        if (nickName == null) nickName = "";
        int attempts = 0;
        Bitmap avatar = null;

        // Download the avatar to a file through Glide and decode it, with up to two attempts
        if (avatarUrl != null && avatarUrl.length() != 0) {
            // A second attempt runs only if the first threw or decoded to a null or recycled
            // bitmap; success breaks out at once.
            while (attempts < 2) {
                attempts++;
                FutureTarget<File> target = null;
                try {
                    // get() blocks until the download finishes, so this method has to run off the
                    // main thread.
                    target = Glide.with(context.getApplicationContext()).downloadOnly()
                            .load(avatarUrl).submit();
                    Bitmap avatar2 = BitmapFactory.decodeFile(target.get().getAbsolutePath());
                    if (avatar2 != null && !avatar2.isRecycled()) {
                        avatar = avatar2;
                        break;
                    }
                    AppLog.logWarn(TAG, "avatar decode null or recycled (attempt " + attempts + ")");
                } catch (Exception e) {
                    AppLog.logWarn(TAG, "avatar load failed (attempt " + attempts + "): " + e.getMessage());
                } finally {
                    // Releases the Glide target on success, failure and exception alike; the
                    // decoded bitmap was read from the file and does not depend on it.
                    if (target != null) Glide.with(context.getApplicationContext()).clear(target);
                }
            }
            if (avatar == null) {
                AppLog.logWarn(TAG, "avatar load failed after 2 attempts");
            }
        }

        Bitmap compose = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(compose);
        // Flags 3 are ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG, for smooth scaled drawing.
        Paint paint = new Paint(3);
        // Dark fill covers any area below a background that is shorter than the canvas, or all of
        // it if the background failed to decode.
        canvas.drawColor(Color.parseColor("#0E0E12"));
        if (background != null) {
            // Scales to canvas width and keeps the aspect ratio, e.g. a 750x1000 background on a
            // 1029px canvas gets 1372px.
            float bgH = (float) background.getHeight() / (float) background.getWidth() * width;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(background, width, (int) bgH, true);
            canvas.drawBitmap(scaledBitmap, left, top, paint);
            // createScaledBitmap can return its input unchanged, so the check avoids recycling the
            // same bitmap twice.
            if (scaledBitmap != background) scaledBitmap.recycle();
            background.recycle();
        }

        // Row of userPilesSingle where the bottom crop starts, e.g. 0 at density 3 gives 624, then
        // clamped to the bitmap height.
        int hitAreaH = RangesKt.coerceIn(userPilesSingleCropY > 0 ? userPilesSingleCropY : (int) (208 * density),
                0, userPilesSingle.getHeight());
        // Factor from userPilesSingle width to card width, e.g. 580px wide on an 870px card gives
        // 1.5; it also scales the crop height.
        float iron_high = (float) cardWidth / (float) userPilesSingle.getWidth();
        int iron_H = 0;
        if (ironBoxResource != null) {
            iron_H = (int) (((float) ironBoxResource.getHeight() / ironBoxResource.getWidth()) * (float) cardWidth);
        }
        // The layer height is kept at least 1px because Bitmap.createBitmap rejects a zero size.
        Bitmap ironLayer = Bitmap.createBitmap(cardWidth, iron_H < 1 ? 1 : iron_H, Bitmap.Config.ARGB_8888);
        Canvas ironCanvas = new Canvas(ironLayer);
        if (ironBoxResource != null) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(ironBoxResource, cardWidth, iron_H, true);
            ironCanvas.drawBitmap(scaledBitmap, left, top, paint);
            if (scaledBitmap != ironBoxResource) scaledBitmap.recycle();
            ironBoxResource.recycle();
        }

        if (firstUnlock != null) {
            float waterMaxX = cardWidth / 2.0f;
            // Zero, negative, infinite and NaN orders all use the fixed fallback below.
            boolean hasSafeCardCollectOrder = cardCollectOrder > 0
                    && !Float.isInfinite(cardCollectOrder)
                    && !Float.isNaN(cardCollectOrder);
            // Sets the vertical center of the drop as order/totalRows minus 0.015, clamped to
            // 0..1, times the layer height, e.g. 30/60 with iron_H 900 gives 0.485*900 = 436.5;
            // otherwise 58% of the height.
            float waterMaxY = (hasSafeCardCollectOrder && totalRows > 0)
                    ? RangesKt.coerceIn(cardCollectOrder / totalRows + -0.015f, 0.0f, 1.0f) * iron_H
                    : 0.58f * iron_H;
            // Pixels per row across the card, e.g. 870/10 = 87, so a 2px wide firstUnlock is drawn
            // 174px wide; 0.8 is used when paperRows is not positive.
            double userPilesScaleTime = paperRows > 0
                    ? cardWidth * 1.0d / paperRows
                    : 0.8d;
            int waterDropWidth = (int) (firstUnlock.getWidth() * userPilesScaleTime);
            if (waterDropWidth < 1) waterDropWidth = 1;
            int waterDropHeight = (int) (firstUnlock.getHeight() * userPilesScaleTime);
            if (waterDropHeight < 1) waterDropHeight = 1;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(firstUnlock, waterDropWidth, waterDropHeight, true);
            // Centers the scaled image on (waterMaxX, waterMaxY), i.e. mid-width of the card.
            ironCanvas.drawBitmap(scaledBitmap,
                    waterMaxX - waterDropWidth / 2.0f,
                    waterMaxY - waterDropHeight / 2.0f, paint);
            if (scaledBitmap != firstUnlock) scaledBitmap.recycle();
        }

        // Rows of userPilesSingle below hitAreaH; none are left when the clamp reached the full
        // height.
        int cropHeight = userPilesSingle.getHeight() - hitAreaH;
        if (cropHeight < 0) cropHeight = 0;
        int bottomH = 0;
        if (bottom != null) {
            bottomH = (int) (((float) bottom.getHeight() / bottom.getWidth()) * (float) cardWidth);
        }
        Bitmap bottomLayer = Bitmap.createBitmap(cardWidth, bottomH < 1 ? 1 : bottomH, Bitmap.Config.ARGB_8888);
        Canvas bottomCanvas = new Canvas(bottomLayer);
        if (bottom != null) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bottom, cardWidth, bottomH, true);
            bottomCanvas.drawBitmap(scaledBitmap, left, top, paint);
            if (scaledBitmap != bottom) scaledBitmap.recycle();
            bottom.recycle();
        }
        if (cropHeight > 0) {
            // Uses the same factor as the width so the crop keeps its aspect ratio.
            int cropHeightByScale = (int) (cropHeight * iron_high);
            if (cropHeightByScale < 1) cropHeightByScale = 1;
            int cropSourceTop = hitAreaH;
            // Anchors the crop to the bottom of the layer, e.g. bottomH 300 and crop 200 give y
            // 100; a taller crop starts at 0 and its lower part falls outside the layer.
            float bottomOffsetWithinCard = (float) (bottomH - cropHeightByScale);
            if (bottomOffsetWithinCard < 0) bottomOffsetWithinCard = 0;
            // Cuts the full-width strip from hitAreaH to the bottom edge of userPilesSingle.
            Bitmap clip = Bitmap.createBitmap(userPilesSingle, 0, cropSourceTop, userPilesSingle.getWidth(), cropHeight);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(clip, cardWidth, cropHeightByScale, true);
            bottomCanvas.drawBitmap(scaledBitmap, 0, bottomOffsetWithinCard, paint);
            scaledBitmap.recycle();
            clip.recycle();
        }
        canvas.drawBitmap(ironLayer, iconInitX, iconInitY, paint);
        // The bottom layer starts 7dp above the end of the iron layer, so the two overlap.
        canvas.drawBitmap(bottomLayer, iconInitX, iconInitY + iron_H - BOTTOM_YDP * density, paint);
        // Drawing copies the pixels into compose, so both layers can be recycled now.
        ironLayer.recycle();
        bottomLayer.recycle();

        if (avatar != null) {
            try {
                if (avatar.isRecycled()) {
                    AppLog.logWarn(TAG, "avatar bitmap recycled, skipping draw");
                } else {
                    // The avatar is drawn as a 16dp circle at (34dp, 435dp), left of the name.
                    int iconSize = (int) (AVATAR_SIZEDP * density);
                    Bitmap iconScaled = Bitmap.createScaledBitmap(avatar, iconSize, iconSize, true);
                    Bitmap iconCircle = cropCircle(iconScaled);
                    if (iconScaled != avatar) iconScaled.recycle();
                    canvas.drawBitmap(iconCircle, AVATAR_XDP * density, AVATAR_YDP * density, paint);
                    iconCircle.recycle();
                }
            } catch (Exception e) {
                AppLog.logWarn(TAG, "avatar draw failed: " + e.getMessage());
            } finally {
                // Recycles the downloaded avatar whether drawing succeeded, was skipped or threw.
                if (!avatar.isRecycled()) avatar.recycle();
            }
        }

        if (nickName.length() > 0) {
            TextPaint textPaint = new TextPaint(1);
            textPaint.setTextSize(12.0f * scaledDensity);
            // White at alpha 143 of 255.
            textPaint.setColor(Color.argb(143, 255, 255, 255));
            float labelMaxWidth = 170.0f * density;
            // Names wider than 170dp are cut at the end with an ellipsis.
            String label = TextUtils.ellipsize(nickName, textPaint, labelMaxWidth, TextUtils.TruncateAt.END).toString();
            // Ascent is negative and descent positive, so their mean is the offset from baseline
            // to glyph middle, e.g. -11 and 3 give -4.
            float textHeightOffset = (textPaint.ascent() + textPaint.descent()) / 2.0f;
            // Vertically center the name on the avatar
            float labelBaseLine = nameInitY + (AVATAR_SIZEDP * density) / 2.0f - textHeightOffset;
            canvas.drawText(label, nameInitX, labelBaseLine, textPaint);
        }

        if (logo != null) {
            // The logo is scaled to 52.94x15 dp and drawn at (256dp, 435.5dp), on the same row as
            // the avatar.
            Bitmap logoScaled = Bitmap.createScaledBitmap(logo, (int) (LOGO_WDP * density), (int) (LOGO_HDP * density), true);
            canvas.drawBitmap(logoScaled, logoRX, logoY, paint);
            if (logoScaled != logo) logoScaled.recycle();
            logo.recycle();
        }

        File shareDir = new File(context.getFilesDir(), "piece_share");
        // Creates the folder on first use; the return value is ignored when it already exists.
        shareDir.mkdirs();
        // The millisecond timestamp gives each call a new file name; nothing here deletes older
        // files.
        File outFile = new File(shareDir, "piece_share_" + System.currentTimeMillis() + ".jpg");
        BitmapSaver.save(outFile, compose);
        // compose is recycled as soon as save returns, so it can't be used after this line.
        compose.recycle();
        return outFile;
    }

    /**
     * Decodes the raw stream with BitmapFactory.decodeStream and no options, so no density scaling
     * is applied. Returns null when decoding fails, and logs it and returns null on any Exception.
     */
    public static Bitmap decodeResourceNoCache(int resId, Context context) {
        try {
            InputStream inputStream = context.getResources().openRawResource(resId);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Throwable th) {
                // Closes the stream and attaches any close failure to th as suppressed before
                // rethrowing.
                kotlin.io.CloseableKt.closeFinally(inputStream, th);
                throw th;
            }
            kotlin.io.CloseableKt.closeFinally(inputStream, null);
            return bitmap;
        } catch (Exception e) {
            AppLog.logError(TAG, "decodeResourceNoCache failed: res=" + resId + ", " + e.getMessage());
            return null;
        }
    }

    /**
     * Fills a circle of diameter min(width, height), then SRC_IN keeps bitmap pixels only inside
     * it. The bitmap is drawn from the top-left, so for a non-square input the right or bottom
     * excess is cut off. The input is not recycled here.
     */
    public static Bitmap cropCircle(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        Paint paint = new Paint(1);
        float r = size / 2.0f;
        canvas.drawCircle(r, r, r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        return circleBitmap;
    }
}
