/*
 * Draws an animated voice waveform of several sine lines plus a glowing lens shape along the
 * horizontal center. The constructor reads styled attributes and starts an endless linear 0-to-1
 * animator whose updates go to a ProgressUpdateListener; attach and detach restart and cancel it.
 * onSizeChanged sets the upper amplitude bound and builds the lens gradients, setAmplitude maps a
 * loudness level into that bound, and onDraw uses amplitude, phase and the fade settings to draw
 * each line, then the lens.
 */
package com.dorbevo.sigma.chat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.v4.media.session.d;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dorbevo.sigma.chat.R;

import waveview.ProgressUpdateListener;
import waveview.WaveDirection;

import ranges.MathUtils;
import ranges.ProgressionRange;

/**
 * All drawing happens in onDraw; the public fields act as shared state read there on each frame.
 */
public final class VoiceWaveView extends View {

    public int primaryColor = Color.WHITE;
    public int secondaryColor = Color.WHITE;
    public float lineWidth = 3f;
    public int waveLineCount = 3;
    public float frequency = 0.01f;
    /**
     * Base height in pixels for a line's swing; setAmplitude keeps it between minAmplitude and
     * maxAmplitude.
     */
    public float amplitude = 70f;
    public float minAmplitude = 30f;
    /**
     * Stays 100 until the first size change, which sets it to half the view height.
     */
    public float maxAmplitude = 100f;
    public long animationDuration = 5000L;
    public float animationSpeed = 1f;
    public float phase = 0f;
    public boolean isActive = true;
    /**
     * Share of the width at each edge where lines stay flat; the constructor clamps it to 0 to
     * 0.5.
     */
    public float edgeFadeRatio = 0.2f;

    public final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path wavePath = new Path();
    public WaveDirection direction = WaveDirection.LEFT_TO_RIGHT;
    public ValueAnimator animator;

    /**
     * Together with shaderWidth and shaderEdgeRatio, records the inputs of the cached strokeShader
     * so it is rebuilt only when one of them changes.
     */
    public int shaderColor = 0;
    public float shaderWidth = 0;
    public float shaderEdgeRatio = 0;
    public LinearGradient strokeShader = null;

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinearGradient lineGradient = null;

    public LinearGradient glowGradient = null;

    public final void setAnimationSpeed(float speed) {
        // Negative speeds become 0; any other value is stored as given.
        animationSpeed = (speed < 0.0f) ? 0.0f : speed;
    }

    /**
     * Gradient stop where the stroke shader's transparent edge ends; a value of 0.2 hides the
     * outer 20 percent on each side.
     */
    public float edgeStop = 0.2f;
    /**
     * Multiplier on line height while isActive is true; inactive lines use 0.2 instead.
     */
    public float activeLevel = 0.8f;

    public VoiceWaveView(Context context) {
        this(context, null);
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.VoiceWaveView, 0, 0);

            primaryColor = ta.getColor(R.styleable.VoiceWaveView_vwv_primaryLineColor, primaryColor);
            secondaryColor = ta.getColor(R.styleable.VoiceWaveView_vwv_secondaryLineColor, secondaryColor);
            lineWidth = ta.getDimension(R.styleable.VoiceWaveView_vwv_lineWidth, lineWidth);
            waveLineCount = ta.getInteger(R.styleable.VoiceWaveView_vwv_waveLineCount, waveLineCount);
            frequency = ta.getFloat(R.styleable.VoiceWaveView_vwv_frequency, frequency);
            amplitude = ta.getFloat(R.styleable.VoiceWaveView_vwv_amplitude, amplitude);
            animationDuration = ta.getInteger(R.styleable.VoiceWaveView_vwv_animationDuration, (int)animationDuration);
            int directionIndex = ta.getInt(R.styleable.VoiceWaveView_vwv_animationDirection, direction.ordinal());
            // A direction index outside the enum's range falls back to RIGHT_TO_LEFT, while the
            // field's default is LEFT_TO_RIGHT.
            direction = (directionIndex >= 0 && directionIndex < WaveDirection.getEntries().toArray(new WaveDirection[0]).length) ? WaveDirection.getEntries().toArray(new WaveDirection[0])[directionIndex] : WaveDirection.RIGHT_TO_LEFT;
            float newRatio = ta.getFloat(R.styleable.VoiceWaveView_vwv_edgeFadeRatio, edgeFadeRatio);
            edgeFadeRatio = MathUtils.clamp(newRatio, 0f, 0.5f);

            ta.recycle();
        }

        // The field is still null here, so this guard only matters if the setup is reused.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ProgressUpdateListener(this, 0));
        animator.start();

        // Software rendering is used because the glow pass draws paths with shadow layers, which
        // older hardware-accelerated canvases do not render.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animator only if it is not already running, so a repeated attach does not
        // restart it.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // onAttachedToWindow starts the animator again after a reattach.
            animator.cancel();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Half the height, but never below minAmplitude; a 120 px tall view gives 60.
        this.maxAmplitude = Math.max((float) this.getHeight() * 0.5f, minAmplitude);

        // A zero width would give a zero-length gradient, so both gradients stay null and onDraw
        // then skips the lens.
        if (this.getWidth() > 0) {
            float centerY = (float) this.getHeight() / 2.0f;
            float waveLength = 1 * (float) this.getWidth();

            // Transparent at both ends and full primary color at 54 percent of the width, so the
            // lens brightens just right of center.
            this.lineGradient = new LinearGradient(
                    0.0f, centerY,
                    waveLength, centerY,
                    new int[]{
                            Color.TRANSPARENT,
                            primaryColor,
                            Color.TRANSPARENT
                    },
                    new float[]{
                            0.0f,
                            0.54f,
                            1.0f
                    },
                    Shader.TileMode.CLAMP
            );

            this.glowGradient = new LinearGradient(
                    0.0f, centerY,
                    waveLength, centerY,
                    new int[]{
                            Color.TRANSPARENT,
                            primaryColor,
                            Color.TRANSPARENT
                    },
                    new float[]{
                            0.0f,
                            0.54f,
                            1.0f
                    },
                    Shader.TileMode.CLAMP
            );
        }
    }

    public final void setAmplitude(float level) {
        float maxVal = Math.max(maxAmplitude, minAmplitude);
        // Example with min 30 and max 60: level 1500 gives 1500 * 100 / 3000 + 30 = 80, which is
        // clamped to 60, while level 0 gives 30.
        this.amplitude = MathUtils.clamp(level * 100 / 3000 + this.minAmplitude, this.minAmplitude, maxVal);
        this.invalidate();
    }

    /**
     * Full thickness in pixels of the lens at its middle, half above and half below the center
     * line.
     */
    public float waveScale = 6.0f;
    public float glowRadius = 8f;

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout there is nothing to draw.
        if (getWidth() <= 0 || getHeight() <= 0) return;

        final float centerY = getHeight() / 2.0f;
        final float maxDeviation = getHeight() / 2.0f;
        float effectiveAmplitude = amplitude;

        // Each line gets less alpha, thickness and height than the one before, plus its own phase
        // and frequency, so the lines do not overlap.
        for (int i = 0; i < waveLineCount; i++) {

            float alphaFraction;
            switch (i) {
                case 0:
                    alphaFraction = 1.0f; // Full brightness
                    break;
                case 1:
                    alphaFraction = 0.5f;
                    break;
                case 2:
                    alphaFraction = 0.4f;
                    break;
                case 3:
                    alphaFraction = 0.3f;
                    break;
                default:
                    alphaFraction = 0.2f;
                    break;
            }

             int color = (i == 0) ? primaryColor : secondaryColor;
             int originalAlpha = Color.alpha(color);
             int newAlpha = (int) (originalAlpha * alphaFraction);
             int finalColor = Color.argb(newAlpha, Color.red(color), Color.green(color), Color.blue(color));

            float lineThickness = lineWidth;
            if (i != 0) {
                lineThickness *= 1f - 0.1f * i;
            }

            float amplitudeScale = 1f - 0.15f * i;
            // A quarter turn of phase per line, so neighboring lines peak at different x
            // positions.
            double phaseOffset = i * Math.PI / 2;
            float freqOffset = frequency + 0.005f * i;
            wavePath.reset();
            boolean first = true;

            // Samples every second pixel from 0 up to width minus 1; a 100 px view gives x = 0, 2,
            // ... 98.
            ProgressionRange progression = MathUtils.step(MathUtils.until(0, (int) getWidth()), 2);
            int xx = progression.first;
            int lastX = progression.last;
            int stepX = progression.step;
            // Walks the progression by hand: it checks the range is not empty, then stops on the
            // last value.
            if (stepX > 0 && xx <= lastX || stepX < 0 && lastX <= xx) {
                while (true) {
                    float edgeMultiplier = 1f;
                    double rawWave = Math.sin(freqOffset * xx + phase + phaseOffset);

                    // With a ratio of 0 every point keeps full height.
                    if (!(edgeFadeRatio <= 0f)) {
                        float totalW = getWidth();
                        float fadeWidth = totalW * edgeFadeRatio;
                        float safeZone = d.a(2f, fadeWidth, totalW, 2f);

                        // Left fade
                        if (xx <= fadeWidth) {
                            // Example: width 400 and ratio 0.2 give fadeWidth 80, so points at x
                            // 80 and below, and 320 and above, lie flat on the center line.
                            edgeMultiplier = 0f;
                        } else if (xx >= totalW - fadeWidth) {
                            edgeMultiplier = 0f;
                        } else {
                            // Left transition
                            if (xx <= fadeWidth + safeZone) {
                                // Rises along a quarter sine from 0 at the fade edge to 1 after
                                // safeZone pixels, so the flat part joins the wave without a
                                // corner.
                                edgeMultiplier = (float) Math.sin(((xx - fadeWidth) / safeZone) * Math.PI / 2f);
                            } else if (xx >= totalW - fadeWidth - safeZone) {
                                edgeMultiplier = (float) Math.sin(((totalW - fadeWidth - xx) / safeZone) * Math.PI / 2f);
                            } else {
                                edgeMultiplier = 1f;
                            }
                        }
                    }

                    // The wave value sets the shape, the scale factors shrink it and
                    // effectiveAmplitude turns it into pixels.
                    float yOffset = (float) (rawWave * amplitudeScale * (isActive ? activeLevel : 0.2f) * edgeMultiplier) * effectiveAmplitude;

                    // Soft limit to the view's half height
                    float absOffset = Math.abs(yOffset);
                    if (absOffset > maxDeviation) {
                        float ratio = absOffset / maxDeviation;
                        // Example: maxDeviation 50 and offset 75 give ratio 1.5 and 50 * 2 / 2.5 =
                        // 40; the sign is kept.
                        yOffset = (yOffset >= 0) ? maxDeviation * (2f / (1f + ratio)) : -maxDeviation * (2f / (1f + ratio));
                    }

                    float y = centerY + yOffset;

                    if (first) {
                        wavePath.moveTo(xx, y);
                        first = false;
                    } else {
                        wavePath.lineTo(xx, y);
                    }

                    if (xx == lastX) {
                        break;
                    }
                    xx += stepX;
                }
            }

            Path path = wavePath;
            LinearGradient s = this.strokeShader;
            // The check uses this line's color, so lines of different colors each build a new
            // shader when drawn.
            boolean recreateShader = s == null ||
                    (getWidth() != shaderWidth) ||
                    (finalColor != shaderColor || edgeStop != shaderEdgeRatio);
            if (recreateShader) {

                int startColor = 0;
                int middleColor = 0;
                int endColor = 0;
                // Zero is fully transparent, so the stroke fades to nothing at both ends and up to
                // the edgeStop positions and is solid only near the middle.
                int[] shaderColors = new int[]{startColor, middleColor, finalColor, middleColor, endColor};

                float startPos = 0f;
                float leftFadeEnd = edgeStop;
                float centerPos = 0.5f;
                float rightFadeStart = 1f - edgeStop;
                float endPos = 1f;
                float[] shaderPositions = new float[]{startPos, leftFadeEnd, centerPos, rightFadeStart, endPos};

                strokeShader = new LinearGradient(
                        0f, 0f,
                        getWidth(), 0f,
                        shaderColors,
                        shaderPositions,
                        Shader.TileMode.CLAMP
                );

                shaderWidth = getWidth();
                shaderColor = finalColor;
                shaderEdgeRatio = edgeStop;
            }

            pathPaint.setStrokeWidth(lineThickness);
            pathPaint.setShader(strokeShader);
            // One path object is reused for each line; it is reset before each line's points are
            // added.
            canvas.drawPath(path, pathPaint);
        }

        // Null until a size change with a positive width.
        if (this.lineGradient == null) {
            return;
        } else {
            float centerY_ = (float) this.getHeight() / 2.0F;
            int POINT_COUNT = 100;
            float totalW = (float) this.getWidth();
            Path path = new Path();

            // The lens is drawn as one closed outline: the top edge from left to right, then the
            // bottom edge back.
            for (int i = 0; i <= POINT_COUNT; i++) {
                // 1. Go from the left edge (progress 0.0) to the right edge (progress 1.0).
                float progress = (float) i / (float) POINT_COUNT;
                float x = 0.0f + totalW * progress;

                // 2. Use a sine wave to create the symmetrical hill shape.
                //    A single bump requires a sine curve over PI radians.
                double waveY = Math.sin(progress * Math.PI);

                // 3. This Y value represents the height *above* the baseline. Scale it up for a larger wave.
                float yOffset = this.waveScale * (float) waveY;

                // 4. To make the hill rise from the center line, we set the top half of the path
                //    at the center position minus the wave's height.
                float y_top = centerY_ - (yOffset / 2);

                if (i == 0) {
                    path.moveTo(x, y_top);
                } else {
                    path.lineTo(x, y_top);
                }
            }

            // Walks right to left so the bottom edge joins the end of the top edge without
            // crossing it.
            for (int i = POINT_COUNT; i >= 0; i--) {
                float progress = (float) i / (float) POINT_COUNT;
                float x = 0.0f + totalW * progress;

                double waveY = Math.sin(progress * Math.PI);

                float yOffset = this.waveScale * (float) waveY;

                float y_bottom = centerY_ + (yOffset / 2);

                path.lineTo(x, y_bottom);
            }

            path.close();

            int STEPS = 3;

            // Draws three glow passes, widest first: with glowRadius 8 the shadow radii are 24, 16
            // and 8 px and the alphas are 26, 40 and 80.
            for (int i = STEPS; i > 0; i--) {
                this.glowPaint.setShader(this.glowGradient);
                this.glowPaint.setShadowLayer((float) i * this.glowRadius, 0.0F, 0.0F, this.primaryColor);
                int glowBaseAlpha = 80;
                int blurAlpha = (int) ((float) glowBaseAlpha / (float) i);
                this.glowPaint.setAlpha(blurAlpha);
                canvas.drawPath(path, this.glowPaint);
            }

            // The core is drawn last without a shadow so it sits on top of the glow passes.
            this.linePaint.setShader(this.lineGradient);
            this.linePaint.clearShadowLayer();
            canvas.drawPath(path, this.linePaint);
        }
    }
}
