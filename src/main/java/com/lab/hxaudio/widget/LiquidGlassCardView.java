/*
 * Draws a card whose background is a blurred, shaded copy of what lies behind it, falling back to
 * a day or night gradient when no hardware backdrop can be drawn. On each draw, onDraw refreshes
 * the cached GlassHostLayout. While glass is active, drawLiquidGlass records either the host's
 * backdrop node or the nearest active glass card ancestor into this card's own RenderNode, and
 * configureShader sets a RuntimeShader and blur effect on that node. Recording and effect building
 * are skipped while the cached size, offsets, scale and versions still match, and resetCache
 * clears that cache. A static reference count drives the shared globalActive flag, and
 * stateVersion lets nested cards notice when an ancestor's look changes.
 */
package com.lab.hxaudio.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import support.EffectUtils;
import support.GlassColors;
import support.PreDrawListener;
import support.RenderEffects;
import support.RenderNodeCompat;
import support.ShaderHelper;

/**
 * Material card that renders a Liquid Glass surface.
 *
 * On Android 13+ with hardware acceleration each card records its own backdrop
 * RenderNode (from the host layout's backdrop or from an active glass ancestor)
 * and applies a shader and blur effect to it; otherwise a gradient is drawn.
 */
public class LiquidGlassCardView extends MaterialCardView {

    /**
     * Sentinel for "no screen position known"; detach, listener removal and resetCache all set it.
     */
    private static final int NO_VALUE = Integer.MIN_VALUE;

    /**
     * Driven by the acquire/release count below; volatile so reads made outside the lock see the
     * latest write.
     */
    public static volatile boolean globalActive = true;
    /**
     * Number of outstanding acquireGlassRenderer calls; changed only while holding the class lock.
     */
    public static int activeCount;

    /**
     * Shared by both drawing paths; the gradient shader is removed after use so the later overlay
     * fill draws a flat color.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared draw rectangle; drawGlassFallback insets it temporarily for the stroke and restores
     * it afterward.
     */
    public final RectF bounds = new RectF();
    /**
     * Scratch arrays for getLocationOnScreen, reused so drawing allocates no arrays.
     */
    public final int[] screenLocation = new int[2];
    public final int[] otherLocation = new int[2];
    /**
     * A single instance, so the same object can be added to and later removed from a
     * ViewTreeObserver.
     */
    public final PreDrawListener preDrawListener;

    public boolean liquidGlassActive;
    public boolean useForegroundBackdrop;
    /**
     * True only while setLiquidGlassActive swaps the background, so the setCardBackgroundColor
     * overrides do not record that color as the one to restore.
     */
    public boolean applyingBackground;

    /**
     * Color restored when glass turns off; it is also the overlay base color when no glass overlay
     * color is set.
     */
    public ColorStateList cardBackgroundColor;
    public ColorStateList glassOverlayColor;

    /**
     * Per-card RenderNode, held as Object and checked with instanceof before each use; null until
     * the first hardware draw and after resetCache.
     */
    public Object backdropNode;
    public Object shader;
    /**
     * What was last recorded (an ancestor card or a host node), compared by reference.
     */
    public Object backdropSource;
    /**
     * Recording cache; -1 sizes and NaN offsets and scales cannot equal what drawWithRenderNode
     * computes, so the first draw always records.
     */
    public int backdropWidth = -1;
    public int backdropHeight = -1;
    public int lastScreenX = NO_VALUE;
    public int lastScreenY = NO_VALUE;
    public long lastBackdropVersion = Long.MIN_VALUE;
    public float lastOffsetX = Float.NaN;
    public float lastOffsetY = Float.NaN;
    public float lastScaleX = Float.NaN;
    public float lastScaleY = Float.NaN;

    /**
     * Inputs of the last effect build; configureShader rebuilds only when size changes, radius or
     * blur move by half a pixel or more, or a parameter differs from its literal.
     */
    public int shaderWidth = -1;
    public int shaderHeight = -1;
    public float lastRadius = -1f;
    public float lastBlurPx = -1f;
    public float shaderParamE = -1f;
    public float shaderParamF = -1f;
    public float shaderParamG = -1f;
    public float shaderParamH = -1f;
    public float shaderParamI = -1f;
    public float shaderParamJ = -1f;
    public float shaderParamK = -1f;
    public float shaderParamL = -1f;
    public float shaderParamM = -1f;
    public float shaderParamN = -1f;

    /**
     * Negative means unset, and drawGlassFallback then uses a theme overlay color;
     * setGlassOverlayAlpha keeps it within 0..1.
     */
    public float glassOverlayAlpha = -1f;
    /**
     * Converted with display density each time configureShader runs: 2 dp at density 3 gives 6 px
     * of blur.
     */
    public float glassThicknessDp = 2f;

    /**
     * Bumped on every change that alters this card's look; a child card using this card as its
     * backdrop folds it into its own source version.
     */
    public long stateVersion;

    public GlassHostLayout hostLayout;
    /**
     * The observer the listener was added to, kept so removal targets that same observer; non-null
     * means the listener is registered.
     */
    public ViewTreeObserver preDrawObserver;

    public LiquidGlassCardView(@NonNull Context context) {
        this(context, null);
    }

    public LiquidGlassCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Defaults to the Material card style attribute, so inflation picks up the theme's card
        // styling.
        this(context, attrs, com.lab.hxaudio.R.attr.materialCardViewStyle);
    }

    public LiquidGlassCardView(@NonNull Context context,
                               @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Allocated but never stored.
        new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        preDrawListener = new PreDrawListener(this);
        // Needed for onDraw to run at all, since view groups skip their own drawing by default.
        setWillNotDraw(false);
    }

    public static void setLiquidGlassEnabled(boolean enabled) {
        // Intentionally does nothing.
    }

    /**
     * Adds one user and turns globalActive on, returning true only when the flag flipped; the
     * count stops at Integer.MAX_VALUE instead of wrapping. Because the flag starts true with a
     * count of zero, the first acquire returns false.
     */
    public static boolean acquireGlassRenderer() {
        boolean changed;
        synchronized (LiquidGlassCardView.class) {
            boolean previous = globalActive;
            if (activeCount < Integer.MAX_VALUE) {
                activeCount++;
            }
            globalActive = true;
            changed = previous != globalActive;
        }
        return changed;
    }

    /**
     * Removes one user without going below zero; the flag stays on only while users remain.
     * Example: with a count of 1, a release drops it to 0, turns the flag off and returns true; a
     * second release leaves 0 and returns false.
     */
    public static boolean releaseGlassRenderer() {
        boolean changed;
        synchronized (LiquidGlassCardView.class) {
            boolean previous = globalActive;
            if (activeCount > 0) {
                activeCount--;
            }
            globalActive = activeCount > 0;
            changed = previous != globalActive;
        }
        return changed;
    }

    /**
     * Walks the tree depth first and turns glass off on every card found, including the given view
     * and cards nested inside other cards; null is ignored.
     */
    public static void deactivateTree(@Nullable View view) {
        if (view == null) {
            return;
        }
        if (view instanceof LiquidGlassCardView) {
            ((LiquidGlassCardView) view).setLiquidGlassActive(false);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                deactivateTree(group.getChildAt(i));
            }
        }
    }

    public void setGlassOverlayColor(int color) {
        setGlassOverlayColor(ColorStateList.valueOf(color));
    }

    /**
     * Null is allowed, and drawGlassFallback then falls back to the card background. The version
     * bump makes child cards that draw this card as their backdrop re-record; a redraw is posted
     * only while glass is active.
     */
    public void setGlassOverlayColor(@Nullable ColorStateList color) {
        glassOverlayColor = color;
        stateVersion++;
        if (liquidGlassActive) {
            postInvalidateOnAnimation();
        }
    }

    public void setGlassOverlayAlpha(float alpha) {
        // 1.4 becomes 1 and -0.2 becomes 0; because the field starts at -1, the first call always
        // applies.
        float clamped = Math.max(0f, Math.min(1f, alpha));
        if (Math.abs(glassOverlayAlpha - clamped) < 0.001f) {
            return;
        }
        glassOverlayAlpha = clamped;
        stateVersion++;
        if (liquidGlassActive) {
            postInvalidateOnAnimation();
        }
    }

    /** Sets the glass thickness in dp, which drives the backdrop blur radius. */
    public void setGlassThicknessDp(float thicknessDp) {
        // Negative thickness becomes 0. Changes under 0.001 dp are ignored.
        float next = Math.max(0f, thicknessDp);
        if (isNearlyEqual(glassThicknessDp, next)) {
            return;
        }
        // Clearing lastBlurPx forces the next configureShader to rebuild, even when the new blur
        // is within half a pixel of the old one; the redraw is posted whether or not glass is
        // active.
        glassThicknessDp = next;
        stateVersion++;
        lastBlurPx = -1f;
        postInvalidateOnAnimation();
    }

    public void setUseForegroundBackdrop(boolean useForegroundBackdrop) {
        if (this.useForegroundBackdrop == useForegroundBackdrop) {
            return;
        }
        // Clearing the cache drops this card's node, so the next draw creates a new one and
        // records it from the other host node.
        this.useForegroundBackdrop = useForegroundBackdrop;
        resetCache();
        if (liquidGlassActive) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void setCardBackgroundColor(int color) {
        // Colors set from outside become the color to restore on deactivation; while
        // setLiquidGlassActive applies its own transparent color, the record is left alone.
        if (!applyingBackground) {
            cardBackgroundColor = ColorStateList.valueOf(color);
            stateVersion++;
        }
        super.setCardBackgroundColor(color);
    }

    @Override
    public void setCardBackgroundColor(@Nullable ColorStateList color) {
        // A null list is still passed on but not recorded, so the last non-null color stays the
        // one to restore.
        if (!applyingBackground && color != null) {
            cardBackgroundColor = color;
            stateVersion++;
        }
        super.setCardBackgroundColor(color);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach leaves glass off; if it was on, the saved background is restored.
        setLiquidGlassActive(false);
        updateDrawListener();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Removes the listener from the observer it was added to, then clears the host and cache,
        // so a reattached card finds its host again and records from scratch.
        ViewTreeObserver observer = preDrawObserver;
        if (observer != null && observer.isAlive()) {
            observer.removeOnPreDrawListener(preDrawListener);
        }
        preDrawObserver = null;
        lastScreenX = NO_VALUE;
        lastScreenY = NO_VALUE;
        hostLayout = null;
        resetCache();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        // Refreshing the host on every draw lets a reparented card find its new host; glass is
        // drawn before super.onDraw so the card's own drawing lands on top.
        findHostLayout();
        if (liquidGlassActive) {
            drawLiquidGlass(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    public final void dispatchDraw(@NonNull Canvas canvas) {
        findHostLayout();
        super.dispatchDraw(canvas);
    }

    public final void drawLiquidGlass(@NonNull Canvas canvas) {
        // Zero-size cards draw nothing. On Android 13+ with a hardware canvas the recorded
        // backdrop is drawn first; when that returns false (no source, node or recording canvas),
        // the gradient fills the rounded bounds instead. The overlay and stroke go on top in both
        // cases.
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        bounds.set(0f, 0f, width, height);
        boolean rendered = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && canvas.isHardwareAccelerated()) {
            rendered = drawWithRenderNode(canvas);
        }

        if (rendered) {
            drawGlassFallback(canvas);
            return;
        }

        int startColor = isNightMode() ? GlassColors.DARK_GRADIENT_START : GlassColors.LIGHT_GRADIENT_START;
        int endColor = isNightMode() ? GlassColors.DARK_GRADIENT_END : GlassColors.LIGHT_GRADIENT_END;
        // Rebuilt each time because its end point follows the current size.
        LinearGradient gradient = new LinearGradient(
                0f, 0f, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
        canvas.drawRoundRect(bounds, getRadius(), getRadius(), fillPaint);
        fillPaint.setShader(null);
        drawGlassFallback(canvas);
    }

    private boolean drawWithRenderNode(@NonNull Canvas canvas) {
        // An active glass ancestor takes priority as the source, so stacked cards show the glass
        // beneath them; otherwise the host's chosen backdrop node is used.
        GlassHostLayout host = findHostLayout();
        LiquidGlassCardView below = nearestActiveGlassAncestor();
        Object backdrop = host == null
                ? null
                : useForegroundBackdrop ? host.getForegroundBackdropNode() : host.getBackdropNode();
        if (below == null && backdrop == null) {
            return false;
        }

        int nodeWidth = Math.max(1, getWidth());
        int nodeHeight = Math.max(1, getHeight());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int targetWidth = Math.max(1, nodeWidth);
            int targetHeight = Math.max(1, nodeHeight);
            if (backdropNode == null) {
                String nodeName = "HXAudioLiquidGlassCard@" + System.identityHashCode(this);
                backdropNode = RenderNodeCompat.create(nodeName);
                lastBackdropVersion = Long.MIN_VALUE;
            }
            // A size change resizes the node and forces a re-record, since the old recording has
            // the old size.
            if (backdropNode != null && (backdropWidth != targetWidth || backdropHeight != targetHeight)) {
                if (backdropNode instanceof RenderNode) {
                    RenderNodeCompat.setSize((RenderNode) backdropNode, targetWidth, targetHeight);
                }
                backdropWidth = targetWidth;
                backdropHeight = targetHeight;
                lastBackdropVersion = Long.MIN_VALUE;
            }
            if (backdropNode != null) {
                // configureShader returns early on its own when nothing it depends on has changed.
                configureShader(targetWidth, targetHeight);
            }
        }
        if (backdropNode == null) {
            return false;
        }

        // The host's backdrop version, or 0 with no host, so an ancestor source then depends only
        // on the ancestor's stateVersion.
        long sourceVersion = host == null
                ? 0L
                : useForegroundBackdrop ? host.getForegroundBackdropVersion() : host.getBackdropVersion();
        getLocationOnScreen(screenLocation);

        float sx = host == null ? 1f : accumulatedScaleX(host);
        float sy = host == null ? 1f : accumulatedScaleY(host);
        float offsetX;
        float offsetY;
        Object source;
        // Offset is the ancestor's screen position minus this card's, divided by scale. Example:
        // ancestor at x=100 and card at x=160 with scale 1 give -60, which shifts the ancestor's
        // glass under this card. Mixing in the ancestor's stateVersion with 31 makes any change to
        // that ancestor trigger a re-record.
        if (below != null) {
            below.getLocationOnScreen(otherLocation);
            offsetX = (otherLocation[0] - screenLocation[0]) / sx;
            offsetY = (otherLocation[1] - screenLocation[1]) / sy;
            sourceVersion = 31L * sourceVersion + below.stateVersion;
            source = below;
        } else {
            // backdrop is non-null here, because below is null and the early return requires one
            // of the two, so host is non-null as well.
            host.getLocationOnScreen(otherLocation);
            offsetX = screenLocation[0] - otherLocation[0];
            offsetY = screenLocation[1] - otherLocation[1];
            source = backdrop;
        }
        lastScreenX = screenLocation[0];
        lastScreenY = screenLocation[1];

        // Re-records only when the source or its version changed, an offset moved by half a pixel
        // or more, or the scale changed; a 0.3 px scroll reuses the old recording.
        if (lastBackdropVersion != sourceVersion
                || backdropSource != source
                || !isWithinHalfPixel(lastOffsetX, offsetX)
                || !isWithinHalfPixel(lastOffsetY, offsetY)
                || !isNearlyEqual(lastScaleX, sx)
                || !isNearlyEqual(lastScaleY, sy)) {
            Canvas nodeCanvas =
                    backdropNode instanceof RenderNode
                            ? ((RenderNode) backdropNode).beginRecording(nodeWidth, nodeHeight)
                            : null;
            // Without a recording canvas the caller falls back to the gradient.
            if (nodeCanvas == null) {
                return false;
            }
            if (below != null) {
                nodeCanvas.translate(offsetX, offsetY);
                below.drawLiquidGlass(nodeCanvas);
            } else {
                // Scale first, then translate, so a host point p lands at (p - offset) / scale:
                // offset 100, scale 0.5 and p = 300 give 400.
                nodeCanvas.scale(1f / sx, 1f / sy);
                nodeCanvas.translate(-offsetX, -offsetY);
                if (backdrop instanceof RenderNode) {
                    nodeCanvas.drawRenderNode((RenderNode) backdrop);
                }
            }
            if (backdropNode instanceof RenderNode) {
                ((RenderNode) backdropNode).endRecording();
            }
            // Saved only after a finished recording, so an attempt that returned early is retried
            // on the next draw.
            lastBackdropVersion = sourceVersion;
            backdropSource = source;
            lastOffsetX = offsetX;
            lastOffsetY = offsetY;
            lastScaleX = sx;
            lastScaleY = sy;
        }

        if (backdropNode instanceof RenderNode) {
            canvas.drawRenderNode((RenderNode) backdropNode);
        }
        return true;
    }

    /**
     * Multiplies the absolute scaleX of this view and of each parent up to but not including the
     * host, so mirroring does not flip the sign; a card at 0.9 inside a parent at 0.5 gives 0.45.
     * The 0.001 floor lets callers divide by the result.
     */
    public final float accumulatedScaleX(@NonNull GlassHostLayout host) {
        float scale = 1f;
        View view = this;
        while (view != null && view != host) {
            scale *= Math.abs(view.getScaleX());
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return Math.max(0.001f, scale);
    }

    /**
     * Same walk as accumulatedScaleX, using scaleY.
     */
    public final float accumulatedScaleY(@NonNull GlassHostLayout host) {
        float scale = 1f;
        View view = this;
        while (view != null && view != host) {
            scale *= Math.abs(view.getScaleY());
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return Math.max(0.001f, scale);
    }

    private void configureShader(int nodeWidth, int nodeHeight) {
        int effectiveWidth = Math.max(1, nodeWidth);
        int effectiveHeight = Math.max(1, nodeHeight);
        // Radius is capped at half the shorter side: a 200 x 80 card with radius 60 uses 40.
        float nextRadius = Math.min(getRadius(), Math.min(effectiveWidth, effectiveHeight) * 0.5f);
        float nextBlurPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, glassThicknessDp, getResources().getDisplayMetrics());

        // Size must match exactly; radius, blur and each parameter must be within half a pixel.
        // The parameters are compared against the same literals stored at the end, so after one
        // build only size, radius or blur can trigger another.
        boolean unchanged =
                shaderWidth == effectiveWidth
                        && shaderHeight == effectiveHeight
                        && isWithinHalfPixel(lastRadius, nextRadius)
                        && isWithinHalfPixel(lastBlurPx, nextBlurPx)
                        && isWithinHalfPixel(shaderParamE, 3.0f)
                        && isWithinHalfPixel(shaderParamF, 2.15f)
                        && isWithinHalfPixel(shaderParamG, 1.35f)
                        && isWithinHalfPixel(shaderParamH, 0.73f)
                        && isWithinHalfPixel(shaderParamI, 1.0f)
                        && isWithinHalfPixel(shaderParamJ, 8.0f)
                        && isWithinHalfPixel(shaderParamK, 15.8f)
                        && isWithinHalfPixel(shaderParamL, 18.0f)
                        && isWithinHalfPixel(shaderParamM, 0.92f)
                        && isWithinHalfPixel(shaderParamN, 0.0f);
        if (unchanged) {
            return;
        }

        // Created once and reused by later rebuilds.
        if (!(shader instanceof RuntimeShader) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shader = ShaderHelper.createRuntimeShader();
        }

        Object node = backdropNode;
        if (EffectUtils.isValidNode(node) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RenderEffect effect = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && shader instanceof RuntimeShader) {
                RuntimeShader runtimeShader = (RuntimeShader) shader;
                ShaderHelper.setResolution(runtimeShader, effectiveWidth, effectiveHeight);
                ShaderHelper.setRadius(runtimeShader, nextRadius);
                ShaderHelper.setThickness(runtimeShader, nextBlurPx);
                ShaderHelper.setShaderParamE(runtimeShader);
                ShaderHelper.setShaderParamF(runtimeShader);
                ShaderHelper.setShaderParamG(runtimeShader);
                ShaderHelper.setShaderParamH(runtimeShader);
                ShaderHelper.setShaderParamI(runtimeShader);
                ShaderHelper.setShaderParamJ(runtimeShader);
                ShaderHelper.setShaderParamK(runtimeShader);
                ShaderHelper.setShaderParamL(runtimeShader);
                ShaderHelper.setShaderParamM(runtimeShader);
                ShaderHelper.setShaderParamN(runtimeShader);

                // With 6 px of blur, softness is 5.52 px and the ring is min(1.08, 3.5) = 1.08 px;
                // the ring reaches its 3.5 px cap at about 19.4 px of blur.
                float surfaceSoftness = nextBlurPx * 0.92f;
                float radialRing = Math.min(0.18f * nextBlurPx, 3.5f);
                RenderEffect softEdge = null;
                if (surfaceSoftness > 0.01f) {
                    softEdge = RenderEffects.createBlur(surfaceSoftness, surfaceSoftness);
                }
                // createChainEffect applies its second argument first, so the soft-edge blur feeds
                // the shader effect, and the ring blur then wraps that chain; blurs of 0.01 px or
                // less are skipped.
                effect = ShaderHelper.createEffect(runtimeShader);
                if (softEdge != null) {
                    effect = RenderEffect.createChainEffect(effect, softEdge);
                }
                if (radialRing > 0.01f) {
                    effect = RenderEffects.createBlur(radialRing, radialRing, effect);
                }
            } else if (nextBlurPx > 0.01f) {
                // Without a runtime shader the node gets a plain blur, or a null effect when the
                // blur is near zero.
                effect = RenderEffects.createBlur(nextBlurPx, nextBlurPx);
            }
            RenderEffects.setEffect((RenderNode) node, effect);
        }

        // Stored to match the comparison above, so an identical next call returns early.
        shaderWidth = effectiveWidth;
        shaderHeight = effectiveHeight;
        lastRadius = nextRadius;
        lastBlurPx = nextBlurPx;
        shaderParamE = 3.0f;
        shaderParamF = 2.15f;
        shaderParamG = 1.35f;
        shaderParamH = 0.73f;
        shaderParamI = 1.0f;
        shaderParamJ = 8.0f;
        shaderParamK = 15.8f;
        shaderParamL = 18.0f;
        shaderParamM = 0.92f;
        shaderParamN = 0.0f;
    }

    public final void drawGlassFallback(@NonNull Canvas canvas) {
        int overlayColor;
        // With an alpha set, the glass overlay color (or else the card background) for the current
        // drawable state keeps its RGB and takes alpha round(alpha * 255), so 0.5 gives 128;
        // otherwise a theme overlay color is used as is.
        if (glassOverlayAlpha >= 0f) {
            ColorStateList color = glassOverlayColor != null ? glassOverlayColor : cardBackgroundColor;
            int base = color == null
                    ? Color.TRANSPARENT
                    : color.getColorForState(getDrawableState(), color.getDefaultColor());
            overlayColor = Color.argb(
                    Math.round(glassOverlayAlpha * 255f),
                    Color.red(base),
                    Color.green(base),
                    Color.blue(base));
        } else {
            overlayColor = isNightMode() ? GlassColors.DARK_OVERLAY : GlassColors.LIGHT_OVERLAY;
        }

        fillPaint.setShader(null);
        fillPaint.setColor(overlayColor);
        canvas.drawRoundRect(bounds, getRadius(), getRadius(), fillPaint);

        int strokeWidth = getStrokeWidth();
        if (strokeWidth <= 0) {
            return;
        }

        // White stroke, slightly stronger in light mode.
        int topAlpha = isNightMode() ? 128 : 150;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.argb(topAlpha, 255, 255, 255));
        // A half-width inset keeps the whole stroke inside the card, and the radius shrinks by the
        // same amount: a 2 px stroke on a 16 px radius draws at 15 px. The inset is undone
        // afterward because bounds is shared.
        float inset = strokePaint.getStrokeWidth() * 0.5f;
        bounds.inset(inset, inset);
        canvas.drawRoundRect(
                bounds,
                Math.max(0f, getRadius() - inset),
                Math.max(0f, getRadius() - inset),
                strokePaint);
        bounds.inset(-inset, -inset);
    }

    private void setLiquidGlassActive(boolean active) {
        if (active == liquidGlassActive) {
            return;
        }
        // Turning on saves the background if none was recorded and makes the card's own background
        // transparent so only the glass shows; turning off restores the saved color and drops the
        // render cache. The version bump tells child cards that this card changed.
        liquidGlassActive = active;
        stateVersion++;
        applyingBackground = true;
        if (active) {
            if (cardBackgroundColor == null) {
                cardBackgroundColor = getCardBackgroundColor();
            }
            super.setCardBackgroundColor(ColorStateList.valueOf(Color.TRANSPARENT));
        } else if (cardBackgroundColor != null) {
            super.setCardBackgroundColor(cardBackgroundColor);
            resetCache();
        }
        applyingBackground = false;
        updateDrawListener();
        invalidate();
    }

    public final void deactivate() {
        setLiquidGlassActive(false);
    }

    /**
     * Registers the listener once while active and attached. In every other case it removes the
     * listener from the observer it was added to and forgets the last screen position.
     */
    public final void updateDrawListener() {
        if (liquidGlassActive && isAttachedToWindow()) {
            if (preDrawObserver != null) {
                return;
            }
            ViewTreeObserver observer = getViewTreeObserver();
            // A dead observer is skipped and preDrawObserver stays null, so a later call can try
            // again.
            if (observer.isAlive()) {
                observer.addOnPreDrawListener(preDrawListener);
                preDrawObserver = observer;
            }
            return;
        }

        ViewTreeObserver observer = preDrawObserver;
        if (observer != null && observer.isAlive()) {
            observer.removeOnPreDrawListener(preDrawListener);
        }
        preDrawObserver = null;
        lastScreenX = NO_VALUE;
        lastScreenY = NO_VALUE;
    }

    /** Returns the closest glass card ancestor if it is active, otherwise null. */
    @Nullable
    private LiquidGlassCardView nearestActiveGlassAncestor() {
        ViewParent parent = getParent();
        while (parent != null) {
            // An inactive glass ancestor ends the search, so an active card higher up is not used.
            if (parent instanceof LiquidGlassCardView) {
                LiquidGlassCardView card = (LiquidGlassCardView) parent;
                return card.liquidGlassActive ? card : null;
            }
            parent = parent.getParent();
        }
        return null;
    }

    @Nullable
    public final GlassHostLayout findHostLayout() {
        // The cached host is reused while it still has a parent; otherwise the parent chain is
        // walked again, and the cache is cleared when no host is found.
        if (hostLayout != null && hostLayout.getParent() != null) {
            return hostLayout;
        }
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof GlassHostLayout) {
                hostLayout = (GlassHostLayout) parent;
                return hostLayout;
            }
            parent = parent.getParent();
        }
        hostLayout = null;
        return null;
    }

    public final boolean isNightMode() {
        // Tests only the night bits of uiMode, so an undefined night mode counts as day.
        return (getResources().getConfiguration().uiMode
                & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Returns every recording field to its start value, so the next hardware draw creates a new
     * node, reconfigures its effect and records. The shader object and the radius and blur cache
     * are kept; the -1 shader size alone forces the rebuild.
     */
    public final void resetCache() {
        backdropNode = null;
        backdropSource = null;
        backdropWidth = -1;
        backdropHeight = -1;
        shaderWidth = -1;
        shaderHeight = -1;
        lastOffsetX = Float.NaN;
        lastOffsetY = Float.NaN;
        lastScaleX = Float.NaN;
        lastScaleY = Float.NaN;
        lastScreenX = NO_VALUE;
        lastScreenY = NO_VALUE;
        lastBackdropVersion = Long.MIN_VALUE;
    }

    public static boolean isWithinHalfPixel(float first, float second) {
        // Tolerance for positions, radii and blur; a NaN operand always counts as changed.
        return Math.abs(first - second) < 0.5f;
    }

    public static boolean isNearlyEqual(float first, float second) {
        // Tolerance for scales, alpha and dp values; NaN again counts as changed.
        return Math.abs(first - second) < 0.001f;
    }
}
