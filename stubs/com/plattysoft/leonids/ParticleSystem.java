/*
 * Stand-in for com.plattysoft.leonids.ParticleSystem, which no registry here serves: a small
 * working particle system with only the members the app calls. Particles are image views of one
 * drawable, added to the parent view and moved frame by frame. Speeds are in pixels per
 * millisecond, acceleration in pixels per square millisecond, rotation speed in degrees per second.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private static final long FRAME_MILLIS = 33;

    private final Activity activity;
    private final ViewGroup parent;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;
    private final Random random = new Random();
    private final List<Particle> particles = new ArrayList<>();
    private float accelerationX, accelerationY;
    private int minRotation, maxRotation;
    private float rotationSpeed;
    private float minSpeedX, maxSpeedX, minSpeedY, maxSpeedY;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator;
    private View emitter;
    private int gravity;
    private int particlesPerSecond;
    private long emitStart;
    private long emitted;
    private boolean emitting;

    private static class Particle {
        ImageView view;
        long born;
        float x, y, speedX, speedY, rotation;
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (emitting) {
                long due = (now - emitStart) * particlesPerSecond / 1000 + 1;
                for (; emitted < due; emitted++) {
                    if (particles.size() < maxParticles) {
                        addParticle(now);
                    }
                }
            }
            for (int i = particles.size() - 1; i >= 0; i--) {
                Particle p = particles.get(i);
                long age = now - p.born;
                if (age >= timeToLive) {
                    parent.removeView(p.view);
                    particles.remove(i);
                    continue;
                }
                p.view.setTranslationX(p.x + p.speedX * age + accelerationX * age * age / 2);
                p.view.setTranslationY(p.y + p.speedY * age + accelerationY * age * age / 2);
                p.view.setRotation(p.rotation + rotationSpeed * age / 1000);
                long left = timeToLive - age;
                float fading = left < fadeOutMillis ? 1f - (float) left / fadeOutMillis : 0f;
                p.view.setAlpha(1f - (fadeOutInterpolator == null ? fading : fadeOutInterpolator.getInterpolation(fading)));
            }
            if (emitting || !particles.isEmpty()) {
                parent.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive, int parentViewId) {
        this.activity = activity;
        this.parent = activity.findViewById(parentViewId);
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        accelerationX = (float) (acceleration * Math.cos(Math.toRadians(angle)));
        accelerationY = (float) (acceleration * Math.sin(Math.toRadians(angle)));
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        minRotation = minAngle;
        maxRotation = maxAngle;
        return this;
    }

    public ParticleSystem setRotationSpeed(float degreesPerSecond) {
        rotationSpeed = degreesPerSecond;
        return this;
    }

    public ParticleSystem setSpeedByComponentsRange(float minX, float maxX, float minY, float maxY) {
        minSpeedX = minX;
        maxSpeedX = maxX;
        minSpeedY = minY;
        maxSpeedY = maxY;
        return this;
    }

    public ParticleSystem setFadeOut(long millis, Interpolator interpolator) {
        fadeOutMillis = millis;
        fadeOutInterpolator = interpolator;
        return this;
    }

    /** Emits from the emitter's edge that gravity names, or from anywhere along an axis it leaves open. */
    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond) {
        this.emitter = emitter;
        this.gravity = gravity;
        this.particlesPerSecond = particlesPerSecond;
        emitStart = SystemClock.uptimeMillis();
        emitted = 0;
        emitting = true;
        parent.removeCallbacks(frame);
        parent.post(frame);
    }

    public void cancel() {
        emitting = false;
        parent.removeCallbacks(frame);
        for (Particle p : particles) {
            parent.removeView(p.view);
        }
        particles.clear();
    }

    private void addParticle(long now) {
        int[] emitterAt = new int[2];
        int[] parentAt = new int[2];
        emitter.getLocationInWindow(emitterAt);
        parent.getLocationInWindow(parentAt);
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float x = horizontal == Gravity.LEFT ? 0 : horizontal == Gravity.RIGHT ? emitter.getWidth()
                : random.nextFloat() * emitter.getWidth();
        float y = vertical == Gravity.TOP ? 0 : vertical == Gravity.BOTTOM ? emitter.getHeight()
                : random.nextFloat() * emitter.getHeight();
        Particle p = new Particle();
        p.view = new ImageView(activity);
        p.view.setImageResource(drawableResId);
        p.born = now;
        p.x = emitterAt[0] - parentAt[0] + x;
        p.y = emitterAt[1] - parentAt[1] + y;
        p.speedX = minSpeedX + random.nextFloat() * (maxSpeedX - minSpeedX);
        p.speedY = minSpeedY + random.nextFloat() * (maxSpeedY - minSpeedY);
        p.rotation = minRotation + random.nextInt(maxRotation - minRotation + 1);
        parent.addView(p.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        particles.add(p);
    }
}
