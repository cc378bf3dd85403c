/*
 * Defines marker styles. The single DefaultMarkerStyle builds a UserLocStyleInfo once, at class
 * load, pairing a default layout with one image entry per user type.
 */
package map.location;

import com.lorvodex.redmap.R;

import java.util.ArrayList;

public abstract class MarkerStyle {

    public static final class DefaultMarkerStyle extends MarkerStyle {

        public static final DefaultMarkerStyle INSTANCE = new DefaultMarkerStyle();

        public static final UserLocStyleInfo style;

        // 所有用户类型当前都使用同一张头像图片和波纹图片
        static {
            UserLocLayoutInfo layoutInfo = new UserLocLayoutInfo();
            ArrayList<LocationImageInfo> images = new ArrayList<>();

            // Entries are keyed by UserType desc strings and added in the order boy, girl, goose,
            // dinosaur; front and back use the same drawable, and every entry shares the one
            // ripple drawable.
            LocationImageInfo boy = new LocationImageInfo(UserType.BOY.getDesc());
            int img = R.drawable.red_map_user_boy;
            boy.setFrontImageIndex(img);
            boy.setBackImageIndex(img);
            int ripple = R.drawable.red_map_ripple;
            boy.setWaveImageIndex(ripple);
            images.add(boy);

            LocationImageInfo girl = new LocationImageInfo(UserType.GIRL.getDesc());
            girl.setFrontImageIndex(img);
            girl.setBackImageIndex(img);
            girl.setWaveImageIndex(ripple);
            images.add(girl);

            LocationImageInfo goose = new LocationImageInfo(UserType.GOOSE.getDesc());
            goose.setFrontImageIndex(img);
            goose.setBackImageIndex(img);
            goose.setWaveImageIndex(ripple);
            images.add(goose);

            LocationImageInfo dinosaur = new LocationImageInfo(UserType.DINOSAUR.getDesc());
            dinosaur.setFrontImageIndex(img);
            dinosaur.setBackImageIndex(img);
            dinosaur.setWaveImageIndex(ripple);
            images.add(dinosaur);

            // The style is assigned only after all four entries are added, so it always carries
            // the full list.
            style = new UserLocStyleInfo(layoutInfo, images);
        }

    }

}
