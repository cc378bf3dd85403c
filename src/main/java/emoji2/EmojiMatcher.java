package emoji2;

import kotlin.ranges.IntRange;

import numeric.StringUtils;

import java.util.HashSet;

import kotlin.collections.CollectionsKt;

/**
 * Provides a method for searching for the extent of an emoji match on a given string.
 */
public final class EmojiMatcher {

    /**
     * Filled once by the static block below, before extractEmojiSequence can run. The order of
     * adds has no effect and repeated values are kept once. 2000 is an initial capacity, not a
     * limit.
     */
    public static final HashSet<Integer> emojiCodePoints = new HashSet<Integer>(2000);


    /**
     * extractEmojiSequence tests these ranges as first..last with both ends included.
     */
    public static final IntRange regionalIndicators = new IntRange(0x1F1E6, 0x1F1FF); // 🇦 - 🇿
    /**
     * These code points also fall inside the range added for 0x1F3F8..0x1F407, so a lone modifier
     * at start matches as a base.
     */
    public static final IntRange skinToneModifiers = new IntRange(0x1F3FB, 0x1F3FF); // 🏻 - 🏿
    /**
     * Stops at 0xE007E; the cancel tag 0xE007F is tested on its own as the end of a tag run.
     */
    public static final IntRange tagCharacters = new IntRange(0xE0020, 0xE007E); // tag characters of subdivision flags

    static {
        emojiCodePoints.add(0x23); //#
        emojiCodePoints.add(0x2A); //*
        // #, * and digits are listed so keycap sequences can start with them. extractEmojiSequence
        // rejects them on their own, without a modifier or ZWJ.
        CollectionsKt.toCollection(new IntRange(0x30, 0x39), emojiCodePoints); // number [0-9]
        emojiCodePoints.add(0xA9); //©
        emojiCodePoints.add(0xAE); //®
        emojiCodePoints.add(0x203C); //‼
        emojiCodePoints.add(0x2049); //⁉
        emojiCodePoints.add(0x2122); //™
        emojiCodePoints.add(0x2139); //ℹ
        CollectionsKt.toCollection(new IntRange(0x2194, 0x2199), emojiCodePoints); // arrows ↔↕↖↗↘↙
        CollectionsKt.toCollection(new IntRange(0x21A9, 0x21AA), emojiCodePoints); // arrows ↩↪
        CollectionsKt.toCollection(new IntRange(0x231A, 0x231B), emojiCodePoints); // watch, hourglass
        emojiCodePoints.add(0x2328); // ⌨
        emojiCodePoints.add(0x23CF); // ⏏
        CollectionsKt.toCollection(new IntRange(0x23E9, 0x23EC), emojiCodePoints); //⏩⏪⏫⏬
        CollectionsKt.toCollection(new IntRange(0x23ED, 0x23EE), emojiCodePoints); //⏭⏮
        emojiCodePoints.add(0x23EF); // ⏯
        emojiCodePoints.add(0x23F0); // ⏰
        CollectionsKt.toCollection(new IntRange(0x23F1, 0x23F2), emojiCodePoints); // ⏱⏲
        emojiCodePoints.add(0x23F3); // ⏳
        CollectionsKt.toCollection(new IntRange(0x23F8, 0x23FA), emojiCodePoints); // ⏸⏹⏺
        emojiCodePoints.add(0x24C2); // Ⓜ
        CollectionsKt.toCollection(new IntRange(0x25AA, 0x25AB), emojiCodePoints); // squares ▪▫
        emojiCodePoints.add(0x25B6); // ▶
        emojiCodePoints.add(0x25C0); // ◀
        CollectionsKt.toCollection(new IntRange(0x25FB, 0x25FE), emojiCodePoints); // squares ◻◼◽◾
        CollectionsKt.toCollection(new IntRange(0x2600, 0x2601), emojiCodePoints); // sun and cloud ☀☁
        CollectionsKt.toCollection(new IntRange(0x2602, 0x2603), emojiCodePoints); // umbrella and snowman ☂☃
        emojiCodePoints.add(0x2604); // comet ☄
        emojiCodePoints.add(0x260E); // phone ☎
        emojiCodePoints.add(0x2611); // ballot box with check ☑
        CollectionsKt.toCollection(new IntRange(0x2614, 0x2615), emojiCodePoints); // umbrella and hot beverage ☔☕
        emojiCodePoints.add(0x2618); // shamrock ☘
        emojiCodePoints.add(0x261D); // index pointing up ☝
        emojiCodePoints.add(0x2620); // skull and crossbones ☠
        CollectionsKt.toCollection(new IntRange(0x2622, 0x2623), emojiCodePoints); // radioactive and biohazard signs ☢☣
        emojiCodePoints.add(0x2626); // orthodox cross ☦
        emojiCodePoints.add(0x262A); // star and crescent ☪
        emojiCodePoints.add(0x262E); // peace ☮
        emojiCodePoints.add(0x262F); // yin yang ☯
        CollectionsKt.toCollection(new IntRange(0x2638, 0x2639), emojiCodePoints); // ☸☹
        emojiCodePoints.add(0x263A);// ☺
        emojiCodePoints.add(0x2640); // female ♀
        emojiCodePoints.add(0x2642); // male ♂
        CollectionsKt.toCollection(new IntRange(0x2648, 0x2653), emojiCodePoints); // zodiac signs
        emojiCodePoints.add(0x265F); // ♟
        emojiCodePoints.add(0x2660); // ♠
        emojiCodePoints.add(0x2663); // ♣
        CollectionsKt.toCollection(new IntRange(0x2665, 0x2666), emojiCodePoints); // hearts and diamonds ♥♦
        emojiCodePoints.add(0x2668); // hot springs ♨
        emojiCodePoints.add(0x267B); // recycling symbol ♻
        emojiCodePoints.add(0x267E); // infinity ♾
        emojiCodePoints.add(0x267F); // wheelchair symbol ♿
        emojiCodePoints.add(0x2692); // hammer and pick ⚒
        emojiCodePoints.add(0x2693); // anchor ⚓
        emojiCodePoints.add(0x2694); // crossed swords ⚔
        emojiCodePoints.add(0x2695); // medical & staff ⚕
        CollectionsKt.toCollection(new IntRange(0x2696, 0x2697), emojiCodePoints); // scales and alembic ⚖⚗
        emojiCodePoints.add(0x2699); // rotating gear ⚙
        CollectionsKt.toCollection(new IntRange(0x269B, 0x269C), emojiCodePoints); // atom symbol and fleur-de-lis ⚛⚜
        CollectionsKt.toCollection(new IntRange(0x26A0, 0x26A1), emojiCodePoints); // warning & lightning ⚠⚡
        emojiCodePoints.add(0x26A7); // transgender symbol ⚧
        CollectionsKt.toCollection(new IntRange(0x26AA, 0x26AB), emojiCodePoints); // circles ⚪⚫
        CollectionsKt.toCollection(new IntRange(0x26B0, 0x26B1), emojiCodePoints); // coffin and funeral urn ⚰⚱
        CollectionsKt.toCollection(new IntRange(0x26BD, 0x26BE), emojiCodePoints); // soccer ball and baseball ⚽⚾
        CollectionsKt.toCollection(new IntRange(0x26C4, 0x26C5), emojiCodePoints); // snowman and sun ⛄⛅
        emojiCodePoints.add(0x26C8); // cloud with lightning and rain ⛈
        emojiCodePoints.add(0x26CE); // Ophiuchus ⛎
        emojiCodePoints.add(0x26CF); // pick ⛏
        emojiCodePoints.add(0x26D1); // rescue worker’s helmet ⛑
        emojiCodePoints.add(0x26D3); // ⛓
        emojiCodePoints.add(0x26D4); // ⛔
        emojiCodePoints.add(0x26E9); // shinto shrine ⛩
        emojiCodePoints.add(0x26EA); // church ⛪
        CollectionsKt.toCollection(new IntRange(0x26F0, 0x26F1), emojiCodePoints); // ⛰⛱
        CollectionsKt.toCollection(new IntRange(0x26F2, 0x26F3), emojiCodePoints); // ⛲⛳
        emojiCodePoints.add(0x26F4); // ⛴
        emojiCodePoints.add(0x26F5); // ⛵
        CollectionsKt.toCollection(new IntRange(0x26F7, 0x26F9), emojiCodePoints); // ⛷⛸⛹
        emojiCodePoints.add(0x26FA); // tent ⛺
        emojiCodePoints.add(0x26FD); // fuel pump ⛽
        emojiCodePoints.add(0x2702); // scissors ✂
        emojiCodePoints.add(0x2705); // check mark button ✅
        CollectionsKt.toCollection(new IntRange(0x2708, 0x270C), emojiCodePoints); // objects ✈✉✊✋✌
        emojiCodePoints.add(0x270D); // ✍
        emojiCodePoints.add(0x270F); // pencil ✏
        emojiCodePoints.add(0x2712); // black nib ✒
        emojiCodePoints.add(0x2714); // check mark ✔
        emojiCodePoints.add(0x2716); // X mark ✖
        emojiCodePoints.add(0x271D); // latin cross ✝
        emojiCodePoints.add(0x2721); // star of david ✡
        emojiCodePoints.add(0x2728); // sparkles ✨
        CollectionsKt.toCollection(new IntRange(0x2733, 0x2734), emojiCodePoints); // ✳✴
        emojiCodePoints.add(0x2744); // snowflake ❄
        emojiCodePoints.add(0x2747); // sparkle ❇
        emojiCodePoints.add(0x274C); // cross mark ❌
        emojiCodePoints.add(0x274E); // cross mark button ❎
        CollectionsKt.toCollection(new IntRange(0x2753, 0x2755), emojiCodePoints); // question marks ❓❔❕
        emojiCodePoints.add(0x2757); // red exclamation mark ❗
        emojiCodePoints.add(0x2763); // heavy heart exclamation ❣
        emojiCodePoints.add(0x2764); // red heart ❤
        CollectionsKt.toCollection(new IntRange(0x2795, 0x2797), emojiCodePoints); // ➕➖➗
        emojiCodePoints.add(0x27A1); // right arrow ➡
        emojiCodePoints.add(0x27B0); // curly loop ➰
        emojiCodePoints.add(0x27BF); // double curly loop ➿
        CollectionsKt.toCollection(new IntRange(0x2934, 0x2935), emojiCodePoints); // arrows ⤴⤵
        CollectionsKt.toCollection(new IntRange(0x2B05, 0x2B07), emojiCodePoints); // arrows ⬅⬆⬇
        CollectionsKt.toCollection(new IntRange(0x2B1B, 0x2B1C), emojiCodePoints); // squares ⬛⬜
        emojiCodePoints.add(0x2B50); // star ⭐
        emojiCodePoints.add(0x2B55); // heavy large circle ⭕
        emojiCodePoints.add(0x3030); // wavy dash 〰
        emojiCodePoints.add(0x303D); // part alternation mark 〽
        emojiCodePoints.add(0x3297); // Japanese “congratulations” button ㊗
        emojiCodePoints.add(0x3299); // Japanese “secret” button ㊙
        emojiCodePoints.add(0x1F004); // mahjong red dragon 🀄
        emojiCodePoints.add(0x1F0CF); // joker 🃏
        CollectionsKt.toCollection(new IntRange(0x1F170, 0x1F171), emojiCodePoints); // a,b 🅰🅱
        CollectionsKt.toCollection(new IntRange(0x1F17E, 0x1F17F), emojiCodePoints); // o,p 🅾🅿
        emojiCodePoints.add(0x1F18E); // symbol ab 🆎
        CollectionsKt.toCollection(new IntRange(0x1F191, 0x1F19A), emojiCodePoints); // cl, cool, free, id, new, ng, ok, sos, up, vs
        // Adds all 26 indicators from 0x1F1E6 to 0x1F1FF.
        CollectionsKt.toCollection(regionalIndicators, emojiCodePoints); // individual regional indicators: flag = 2 regional indicators
        CollectionsKt.toCollection(new IntRange(0x1F201, 0x1F202), emojiCodePoints); // 🈁🈂
        emojiCodePoints.add(0x1F21A); // 🈚
        emojiCodePoints.add(0x1F22F); // 🈯
        CollectionsKt.toCollection(new IntRange(0x1F232, 0x1F23A), emojiCodePoints); // symbols
        CollectionsKt.toCollection(new IntRange(0x1F250, 0x1F251), emojiCodePoints); // symbols
        CollectionsKt.toCollection(new IntRange(0x1F300, 0x1F30C), emojiCodePoints); // weather
        CollectionsKt.toCollection(new IntRange(0x1F30D, 0x1F30E), emojiCodePoints); // globes
        emojiCodePoints.add(0x1F30F);// globe showing Asia/Australia
        emojiCodePoints.add(0x1F310); // globe with meridians
        emojiCodePoints.add(0x1F311); // new moon symbol
        emojiCodePoints.add(0x1F312); // waxing crescent moon symbol
        CollectionsKt.toCollection(new IntRange(0x1F313, 0x1F315), emojiCodePoints); // quarter, gibbous
        CollectionsKt.toCollection(new IntRange(0x1F316, 0x1F318), emojiCodePoints); // waning moon symbols
        emojiCodePoints.add(0x1F319); // crescent moon
        emojiCodePoints.add(0x1F31A);
        emojiCodePoints.add(0x1F31B);
        emojiCodePoints.add(0x1F31C); // last quarter moon with face
        CollectionsKt.toCollection(new IntRange(0x1F31D, 0x1F31E), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F31F, 0x1F320), emojiCodePoints);
        emojiCodePoints.add(0x1F321);
        CollectionsKt.toCollection(new IntRange(0x1F324, 0x1F32C), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F32D, 0x1F32F), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F330, 0x1F331), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F332, 0x1F333), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F334, 0x1F335), emojiCodePoints);
        emojiCodePoints.add(0x1F336);
        CollectionsKt.toCollection(new IntRange(0x1F337, 0x1F34A), emojiCodePoints);
        emojiCodePoints.add(0x1F34B);
        CollectionsKt.toCollection(new IntRange(0x1F34C, 0x1F34F), emojiCodePoints);
        emojiCodePoints.add(0x1F350);
        CollectionsKt.toCollection(new IntRange(0x1F351, 0x1F37B), emojiCodePoints);
        emojiCodePoints.add(0x1F37C);
        emojiCodePoints.add(0x1F37D);
        CollectionsKt.toCollection(new IntRange(0x1F37E, 0x1F37F), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F380, 0x1F393), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F396, 0x1F397), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F399, 0x1F39B), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F39E, 0x1F39F), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F3A0, 0x1F3C4), emojiCodePoints);
        emojiCodePoints.add(0x1F3C5); // sports medal
        emojiCodePoints.add(0x1F3C6); // trophy
        emojiCodePoints.add(0x1F3C7);
        emojiCodePoints.add(0x1F3C8);
        emojiCodePoints.add(0x1F3C9);// rugby football
        emojiCodePoints.add(0x1F3CA);
        CollectionsKt.toCollection(new IntRange(0x1F3CB, 0x1F3CE), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F3CF, 0x1F3D3), emojiCodePoints); // cricket bat & ball
        CollectionsKt.toCollection(new IntRange(0x1F3D4, 0x1F3DF), emojiCodePoints); // landscapes...
        CollectionsKt.toCollection(new IntRange(0x1F3E0, 0x1F3E3), emojiCodePoints);
        emojiCodePoints.add(0x1F3E4);
        CollectionsKt.toCollection(new IntRange(0x1F3E5, 0x1F3F0), emojiCodePoints);
        emojiCodePoints.add(0x1F3F3);
        emojiCodePoints.add(0x1F3F4);
        emojiCodePoints.add(0x1F3F5);
        emojiCodePoints.add(0x1F3F7); // label
        CollectionsKt.toCollection(new IntRange(0x1F3F8, 0x1F407), emojiCodePoints);
        emojiCodePoints.add(0x1F408); // cat
        CollectionsKt.toCollection(new IntRange(0x1F409, 0x1F40B), emojiCodePoints); // dragon
        CollectionsKt.toCollection(new IntRange(0x1F40C, 0x1F40E), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F40F, 0x1F410), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F411, 0x1F412), emojiCodePoints); // sheep
        emojiCodePoints.add(0x1F413);
        emojiCodePoints.add(0x1F414);
        emojiCodePoints.add(0x1F415);
        emojiCodePoints.add(0x1F416);
        CollectionsKt.toCollection(new IntRange(0x1F417, 0x1F429), emojiCodePoints);
        emojiCodePoints.add(0x1F42A);
        CollectionsKt.toCollection(new IntRange(0x1F42B, 0x1F43E), emojiCodePoints);
        emojiCodePoints.add(0x1F43F); // chipmunk
        emojiCodePoints.add(0x1F440); // eyes
        emojiCodePoints.add(0x1F441); // eye
        CollectionsKt.toCollection(new IntRange(0x1F442, 0x1F464), emojiCodePoints);
        emojiCodePoints.add(0x1F465);
        CollectionsKt.toCollection(new IntRange(0x1F466, 0x1F46B), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F46C, 0x1F46D), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F46E, 0x1F4AC), emojiCodePoints);
        emojiCodePoints.add(0x1F4AD);// thought balloon
        CollectionsKt.toCollection(new IntRange(0x1F4AE, 0x1F4B5), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F4B6, 0x1F4B7), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F4B8, 0x1F4EB), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F4EC, 0x1F4ED), emojiCodePoints);
        emojiCodePoints.add(0x1F4EE); // postbox
        emojiCodePoints.add(0x1F4EF);
        CollectionsKt.toCollection(new IntRange(0x1F4F0, 0x1F4F4), emojiCodePoints);
        emojiCodePoints.add(0x1F4F5);
        CollectionsKt.toCollection(new IntRange(0x1F4F6, 0x1F4F7), emojiCodePoints);
        emojiCodePoints.add(0x1F4F8);
        CollectionsKt.toCollection(new IntRange(0x1F4F9, 0x1F4FC), emojiCodePoints);
        emojiCodePoints.add(0x1F4FD);
        CollectionsKt.toCollection(new IntRange(0x1F4FF, 0x1F502), emojiCodePoints);
        emojiCodePoints.add(0x1F503);
        CollectionsKt.toCollection(new IntRange(0x1F504, 0x1F507), emojiCodePoints);
        emojiCodePoints.add(0x1F508);
        emojiCodePoints.add(0x1F509);
        CollectionsKt.toCollection(new IntRange(0x1F50A, 0x1F514), emojiCodePoints);
        emojiCodePoints.add(0x1F515);
        CollectionsKt.toCollection(new IntRange(0x1F516, 0x1F52B), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F52C, 0x1F52D), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F52E, 0x1F53D), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F549, 0x1F54A), emojiCodePoints); // om, doves
        CollectionsKt.toCollection(new IntRange(0x1F54B, 0x1F54E), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F550, 0x1F55B), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F55C, 0x1F567), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F56F, 0x1F570), emojiCodePoints); // candle, mantlepiece clock
        CollectionsKt.toCollection(new IntRange(0x1F573, 0x1F579), emojiCodePoints);
        emojiCodePoints.add(0x1F57A); // man dancing
        emojiCodePoints.add(0x1F587); // linked paperclips
        CollectionsKt.toCollection(new IntRange(0x1F58A, 0x1F58D), emojiCodePoints);
        emojiCodePoints.add(0x1F590); // hand with fingers splayed
        CollectionsKt.toCollection(new IntRange(0x1F595, 0x1F596), emojiCodePoints); // fingers
        emojiCodePoints.add(0x1F5A4); // black heart
        emojiCodePoints.add(0x1F5A5);
        emojiCodePoints.add(0x1F5A8);
        CollectionsKt.toCollection(new IntRange(0x1F5B1, 0x1F5B2), emojiCodePoints);
        emojiCodePoints.add(0x1F5BC);
        CollectionsKt.toCollection(new IntRange(0x1F5C2, 0x1F5C4), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F5D1, 0x1F5D3), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F5DC, 0x1F5DE), emojiCodePoints); // compression
        emojiCodePoints.add(0x1F5E1);
        emojiCodePoints.add(0x1F5E3); // speaking head
        emojiCodePoints.add(0x1F5E8);// left speech balloon
        emojiCodePoints.add(0x1F5EF); // right anger bubble
        emojiCodePoints.add(0x1F5F3); // ballot box with ballot
        emojiCodePoints.add(0x1F5FA);
        CollectionsKt.toCollection(new IntRange(0x1F5FB, 0x1F5FF), emojiCodePoints);
        emojiCodePoints.add(0x1F600); // grinning face
        CollectionsKt.toCollection(new IntRange(0x1F601, 0x1F606), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F607, 0x1F608), emojiCodePoints); // smiling face with halo, smiling face with horns
        CollectionsKt.toCollection(new IntRange(0x1F609, 0x1F60D), emojiCodePoints); // winking face
        emojiCodePoints.add(0x1F60E); // smiling face with sunglasses
        emojiCodePoints.add(0x1F60F); // smirking face
        emojiCodePoints.add(0x1F610); // neutral face
        emojiCodePoints.add(0x1F611); // expressionless face
        CollectionsKt.toCollection(new IntRange(0x1F612, 0x1F614), emojiCodePoints); // unamused face
        emojiCodePoints.add(0x1F615); // confused face
        emojiCodePoints.add(0x1F616); // confounded face
        emojiCodePoints.add(0x1F617); // kissing face
        emojiCodePoints.add(0x1F618); // face throwing a kiss
        emojiCodePoints.add(0x1F619); // kissing face with smiling eyes
        emojiCodePoints.add(0x1F61A); // kissing face with closed eyes
        emojiCodePoints.add(0x1F61B);
        CollectionsKt.toCollection(new IntRange(0x1F61C, 0x1F61E), emojiCodePoints);
        emojiCodePoints.add(0x1F61F);
        CollectionsKt.toCollection(new IntRange(0x1F620, 0x1F625), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F626, 0x1F627), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F628, 0x1F62B), emojiCodePoints);
        emojiCodePoints.add(0x1F62C); // grimacing face
        emojiCodePoints.add(0x1F62D); // loudly crying face
        CollectionsKt.toCollection(new IntRange(0x1F62E, 0x1F62F), emojiCodePoints); // face with open mouth
        CollectionsKt.toCollection(new IntRange(0x1F630, 0x1F633), emojiCodePoints);
        emojiCodePoints.add(0x1F634); // sleeping face
        emojiCodePoints.add(0x1F635); // dizzy face
        emojiCodePoints.add(0x1F636); // face without mouth
        CollectionsKt.toCollection(new IntRange(0x1F637, 0x1F640), emojiCodePoints); // face with medical mask face
        CollectionsKt.toCollection(new IntRange(0x1F641, 0x1F644), emojiCodePoints); // slightly frowning face, face with rolling eyes
        CollectionsKt.toCollection(new IntRange(0x1F645, 0x1F64F), emojiCodePoints); // persons
        emojiCodePoints.add(0x1F680); // rocket
        CollectionsKt.toCollection(new IntRange(0x1F681, 0x1F682), emojiCodePoints); // helicopter locomotive
        CollectionsKt.toCollection(new IntRange(0x1F683, 0x1F685), emojiCodePoints);
        emojiCodePoints.add(0x1F686);
        emojiCodePoints.add(0x1F687);
        emojiCodePoints.add(0x1F688);
        emojiCodePoints.add(0x1F689);
        CollectionsKt.toCollection(new IntRange(0x1F68A, 0x1F68B), emojiCodePoints);
        emojiCodePoints.add(0x1F68C); // bus
        emojiCodePoints.add(0x1F68D);
        emojiCodePoints.add(0x1F68E);
        emojiCodePoints.add(0x1F68F);
        emojiCodePoints.add(0x1F690);
        CollectionsKt.toCollection(new IntRange(0x1F691, 0x1F693), emojiCodePoints);
        emojiCodePoints.add(0x1F694);
        emojiCodePoints.add(0x1F695);
        emojiCodePoints.add(0x1F696);
        emojiCodePoints.add(0x1F697);
        emojiCodePoints.add(0x1F698);
        CollectionsKt.toCollection(new IntRange(0x1F699, 0x1F69A), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F69B, 0x1F6A1), emojiCodePoints); // articulated lorry tractor, monorail
        emojiCodePoints.add(0x1F6A2); // ship
        emojiCodePoints.add(0x1F6A3);
        CollectionsKt.toCollection(new IntRange(0x1F6A4, 0x1F6A5), emojiCodePoints);
        emojiCodePoints.add(0x1F6A6);
        CollectionsKt.toCollection(new IntRange(0x1F6A7, 0x1F6AD), emojiCodePoints); // construction signs, no smoking
        CollectionsKt.toCollection(new IntRange(0x1F6AE, 0x1F6B1), emojiCodePoints); // put litter in its place, potable water
        emojiCodePoints.add(0x1F6B2);
        CollectionsKt.toCollection(new IntRange(0x1F6B3, 0x1F6B5), emojiCodePoints);
        emojiCodePoints.add(0x1F6B6);
        CollectionsKt.toCollection(new IntRange(0x1F6B7, 0x1F6B8), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F6B9, 0x1F6BE), emojiCodePoints);
        emojiCodePoints.add(0x1F6BF);
        emojiCodePoints.add(0x1F6C0);
        CollectionsKt.toCollection(new IntRange(0x1F6C1, 0x1F6C5), emojiCodePoints);
        emojiCodePoints.add(0x1F6CB);
        emojiCodePoints.add(0x1F6CC);
        CollectionsKt.toCollection(new IntRange(0x1F6CD, 0x1F6CF), emojiCodePoints);
        emojiCodePoints.add(0x1F6D0);
        CollectionsKt.toCollection(new IntRange(0x1F6D1, 0x1F6D2), emojiCodePoints);
        emojiCodePoints.add(0x1F6D5);
        CollectionsKt.toCollection(new IntRange(0x1F6D6, 0x1F6D7), emojiCodePoints);
        emojiCodePoints.add(0x1F6DC);
        CollectionsKt.toCollection(new IntRange(0x1F6DD, 0x1F6DF), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F6E0, 0x1F6E5), emojiCodePoints); // hammer and wrench
        emojiCodePoints.add(0x1F6E9);
        CollectionsKt.toCollection(new IntRange(0x1F6EB, 0x1F6EC), emojiCodePoints);
        emojiCodePoints.add(0x1F6F0); // satellite
        emojiCodePoints.add(0x1F6F3);
        CollectionsKt.toCollection(new IntRange(0x1F6F4, 0x1F6F6), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F6F7, 0x1F6F8), emojiCodePoints);
        emojiCodePoints.add(0x1F6F9);
        emojiCodePoints.add(0x1F6FA);
        CollectionsKt.toCollection(new IntRange(0x1F6FB, 0x1F6FC), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F7E0, 0x1F7EB), emojiCodePoints);
        emojiCodePoints.add(0x1F7F0);
        emojiCodePoints.add(0x1F90C);
        CollectionsKt.toCollection(new IntRange(0x1F90D, 0x1F90F), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F910, 0x1F918), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F919, 0x1F91E), emojiCodePoints);
        emojiCodePoints.add(0x1F91F);
        CollectionsKt.toCollection(new IntRange(0x1F920, 0x1F927), emojiCodePoints); // cowboy hat face
        CollectionsKt.toCollection(new IntRange(0x1F928, 0x1F92F), emojiCodePoints);
        emojiCodePoints.add(0x1F930); // pregnant woman
        CollectionsKt.toCollection(new IntRange(0x1F931, 0x1F932), emojiCodePoints); // breast-feeding palms together
        CollectionsKt.toCollection(new IntRange(0x1F933, 0x1F93A), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F93C, 0x1F93E), emojiCodePoints);
        emojiCodePoints.add(0x1F93F);
        CollectionsKt.toCollection(new IntRange(0x1F940, 0x1F945), emojiCodePoints); // wilted flower goal net
        CollectionsKt.toCollection(new IntRange(0x1F947, 0x1F94B), emojiCodePoints); // first place martial_arts_uniform
        emojiCodePoints.add(0x1F94C); // curling stone
        CollectionsKt.toCollection(new IntRange(0x1F94D, 0x1F94F), emojiCodePoints); // lacrosse softball flying disc
        CollectionsKt.toCollection(new IntRange(0x1F950, 0x1F95E), emojiCodePoints); // croissant pancakes
        CollectionsKt.toCollection(new IntRange(0x1F95F, 0x1F96B), emojiCodePoints); // dumpling canned food
        CollectionsKt.toCollection(new IntRange(0x1F96C, 0x1F970), emojiCodePoints);
        emojiCodePoints.add(0x1F971);
        emojiCodePoints.add(0x1F972);
        CollectionsKt.toCollection(new IntRange(0x1F973, 0x1F976), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F977, 0x1F978), emojiCodePoints);
        emojiCodePoints.add(0x1F979);
        emojiCodePoints.add(0x1F97A);
        emojiCodePoints.add(0x1F97B);
        CollectionsKt.toCollection(new IntRange(0x1F97C, 0x1F97F), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F980, 0x1F984), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F985, 0x1F991), emojiCodePoints); // eagle squid
        CollectionsKt.toCollection(new IntRange(0x1F992, 0x1F997), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F998, 0x1F9A2), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F9A3, 0x1F9A4), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F9A5, 0x1F9AA), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F9AB, 0x1F9AD), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F9AE, 0x1F9AF), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F9B0, 0x1F9B9), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F9BA, 0x1F9BF), emojiCodePoints);
        emojiCodePoints.add(0x1F9C0); // cheese wedge
        CollectionsKt.toCollection(new IntRange(0x1F9C1, 0x1F9C2), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F9C3, 0x1F9CA), emojiCodePoints);
        emojiCodePoints.add(0x1F9CB);
        emojiCodePoints.add(0x1F9CC);
        CollectionsKt.toCollection(new IntRange(0x1F9CD, 0x1F9CF), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1F9D0, 0x1F9E6), emojiCodePoints); // face with monocle
        CollectionsKt.toCollection(new IntRange(0x1F9E7, 0x1F9FF), emojiCodePoints); // red envelope, nazar
        CollectionsKt.toCollection(new IntRange(0x1FA70, 0x1FA73), emojiCodePoints); // ballet shoes
        emojiCodePoints.add(0x1FA74);
        CollectionsKt.toCollection(new IntRange(0x1FA75, 0x1FA77), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FA78, 0x1FA7A), emojiCodePoints); // drop of blood
        CollectionsKt.toCollection(new IntRange(0x1FA7B, 0x1FA7C), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FA80, 0x1FA82), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FA83, 0x1FA86), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FA87, 0x1FA88), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FA90, 0x1FA95), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FA96, 0x1FAA8), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FAA9, 0x1FAAC), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FAAD, 0x1FAAF), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FAB0, 0x1FAB6), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FAB7, 0x1FABA), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FABB, 0x1FABD), emojiCodePoints);
        emojiCodePoints.add(0x1FABF);
        CollectionsKt.toCollection(new IntRange(0x1FAC0, 0x1FAC2), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FAC3, 0x1FAC5), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FACE, 0x1FACF), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FAD0, 0x1FAD6), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FAD7, 0x1FAD9), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FADA, 0x1FADB), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FAE0, 0x1FAE7), emojiCodePoints);
        emojiCodePoints.add(0x1FAE8);
        CollectionsKt.toCollection(new IntRange(0x1FAF0, 0x1FAF6), emojiCodePoints);
        CollectionsKt.toCollection(new IntRange(0x1FAF7, 0x1FAF8), emojiCodePoints);
    }

    /**
     * Searches for the extent of an emoji on a charSequence within a given bounds.
     *
     * @param start   The character index where the search should start.
     * @param end     The character index where the search should end.
     * @param content The full string in which the search should be performed.
     * @return Returns the matched emoji, or null if none starts at {@code start}.
     */
    public static CharSequence extractEmojiSequence(int start, int end, CharSequence content) {
        // end is exclusive: every read below is guarded by an index below end. An empty or
        // inverted range gives null. content must hold a char at start.
        if (start >= end) return null;

        int codepoint = Character.codePointAt(content, start);
        // Code points at or above 0x10000 are stored as a surrogate pair, so such a base takes two
        // chars; BMP entries such as 0x2764 take one. A lone surrogate comes back as its own value
        // below 0x10000, so nextI moves by one.
        int nextI = start + (codepoint >= 0x10000 ? 2 : 1);

        // Regional indicators are tested before the set lookup, so the pairing rule alone decides
        // for them. The entries added from regionalIndicators are not consulted on this path.
        if (regionalIndicators.getFirst() <= codepoint && codepoint <= regionalIndicators.getLast()) {
            // A single indicator with nothing after it in the range is not matched.
            if (nextI >= end) return null; // "dangling flag" OR end of statement
            codepoint = Character.codePointAt(content, nextI);
            // Regional indicators are supplementary, so a pair spans four chars: start up to nextI
            // + 2. Any two indicators are accepted; the pair is not checked against a list of
            // flags.
            if (regionalIndicators.getFirst() <= codepoint && codepoint <= regionalIndicators.getLast()) return content.subSequence(start, nextI + 2);
            // An indicator followed by anything but a second indicator is not matched.
            return null; // not a valid flag, end of sequence
        }
        // The int code point is boxed for the lookup. Anything not listed gives null, including a
        // ZWJ or VS16 at start.
        if (!emojiCodePoints.contains(codepoint)) return null; // not an emoji sequence

        // match skin tones, variation selectors and tag sequences following the base code point
        int skip = 0;
        // Modifiers are read only while chars remain before end; otherwise skip stays 0.
        if (nextI < end) {
            int nextCodepoint = Character.codePointAt(content, nextI);

            // Skin tone modifiers are supplementary, two chars. Only one kind of modifier is
            // consumed after the base, so a VS16 after a skin tone is not taken into the match.
            if (skinToneModifiers.getFirst() <= nextCodepoint && nextCodepoint <= skinToneModifiers.getLast()) {
                skip = 2;
            } else if (nextCodepoint == 0xFE0F) { // VS16
                // a following combining enclosing keycap belongs to the sequence as well
                if (nextI + 1 >= end || Character.codePointAt(content, nextI + 1) != 0x20E3) {
                    // VS16 is a single BMP char.
                    skip = 1;
                } else {
                    // VS16 and the keycap 0x20E3 are one BMP char each. Example: '1', 0xFE0F,
                    // 0x20E3 is a 3-char match.
                    skip = 2;
                }
            } else { // match tag sequences
                // The walk starts at the first char after the base.
                int findTags = nextI;

                // The && short-circuits, so findTags moves on by 2 only while the current code
                // point is a tag. Tag characters are supplementary and take two chars each. If the
                // tags run up to end, findTags lands at or past end and no tags are kept.
                while (tagCharacters.getFirst() <= nextCodepoint && nextCodepoint <= tagCharacters.getLast() && (findTags += 2) < end) {
                    nextCodepoint = Character.codePointAt(content, findTags);
                }
                // check for the cancel tag ending the sequence (if it's the first char found, it's a dangling one)
                if (findTags < end && nextI != findTags && nextCodepoint == 0xE007F) {
                    // skip covers the tag characters and the two-char cancel tag at findTags, so
                    // next below points just past the cancel tag. Example: a 2-char base followed
                    // by five tags gives findTags = nextI + 10 and skip = 12. Without a cancel tag,
                    // skip stays 0.
                    skip = findTags - nextI + 2;
                }
            }
        }
        // next is the index just past the base and its consumed modifier, the candidate end of the
        // match.
        int next = nextI + skip;
        if (next >= end) {
            // Reached when the base and its consumed modifier fill the rest of the range. The
            // result is clipped to end. A lone #, * or digit at the very end gives null unless a
            // modifier was consumed. The char cast keeps the low 16 bits. Every supplementary
            // entry in the set has low bits of 0xF000 or more, so only BMP code points can hit
            // these ASCII characters.
            return (skip != 0 || !StringUtils.contains("#*0123456789", (char) codepoint)) ? content.subSequence(start, end) : null;
        }

        // The code point after the base decides between a ZWJ join, rejecting a bare #, * or
        // digit, and ending the match here.
        int nextCodepoint = Character.codePointAt(content, next);

        // A bare #, * or digit counts only with a consumed modifier or a following ZWJ, so plain
        // text such as "42" or "#1" gives null. A keycap 0x20E3 without a VS16 before it also ends
        // here, since only the VS16 branch consumes it.
        if (skip == 0 && nextCodepoint != 0x200D && StringUtils.contains("#*0123456789", (char) codepoint))
            return null; // not an emoji, avoids false positives on plain numbers

        if (nextCodepoint == 0x200D) { // ZWJ (Zero Width Joiner) - joins the following emoji into this sequence
            // ZWJ is a single BMP char.
            ++next;
            // The part after the ZWJ must itself be a full match. If it is not, the whole sequence
            // gives null rather than the part before the ZWJ. A trailing ZWJ at end therefore
            // fails, because the call gets start == end. Each ZWJ adds one level of recursion.
            CharSequence ret = extractEmojiSequence(next, end, content);
            // Example: 0x1F468, ZWJ, 0x1F4BB at index 0. next becomes 3, the call returns 2 chars,
            // and the result spans 0..5.
            return ret == null ? null : content.subSequence(start, next + ret.length());
        }
        // The match ends before the first code point that is not a ZWJ; that code point is not
        // part of the result.
        return content.subSequence(start, next);
    }

}
