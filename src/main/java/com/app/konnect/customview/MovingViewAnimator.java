package com.app.konnect.customview;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * The panning of a MovingImageView: a path of moves over the picture from its top left corner,
 * run forth and back again and again. Points are (x, y) as MovingImageView.show takes them.
 */
public class MovingViewAnimator {

    /** Time of one move of a path. */
    private static final long MOVE_MS = 10000;

    private final MovingImageView view;
    private final List<float[]> path = new ArrayList<>();
    private ValueAnimator running;
    private boolean custom;

    MovingViewAnimator(MovingImageView view) {
        this.view = view;
    }

    /** Starts a path of moves from the picture's top left corner. */
    public MovingPathBuilder addCustomMovement() {
        return new MovingPathBuilder();
    }

    /** Moves of a custom path, each from where the last one ended. */
    public class MovingPathBuilder {

        private final List<float[]> moves = new ArrayList<>();
        private float x, y;

        private MovingPathBuilder to(float toX, float toY) {
            x = toX;
            y = toY;
            moves.add(new float[]{x, y});
            return this;
        }

        public MovingPathBuilder addDiagonalMoveToDownRight() {
            return to(1, 1);
        }

        public MovingPathBuilder addDiagonalMoveToUpRight() {
            return to(1, 0);
        }

        public MovingPathBuilder addHorizontalMoveToLeft() {
            return to(0, y);
        }

        public MovingPathBuilder addVerticalMoveToDown() {
            return to(x, 1);
        }

        public MovingPathBuilder addVerticalMoveToUp() {
            return to(x, 0);
        }

        public void start() {
            custom = true;
            run(moves);
        }
    }

    /** Corner to corner and back, for a view whose path nobody set. */
    void startDefaultIfIdle() {
        if (!custom && running == null) {
            List<float[]> moves = new ArrayList<>();
            moves.add(new float[]{1, 1});
            run(moves);
        }
    }

    private void run(List<float[]> moves) {
        pause();
        path.clear();
        path.add(new float[]{0, 0});
        path.addAll(moves);
        resume();
    }

    /** Runs the path (again) while the view is on screen. */
    void resume() {
        if (path.size() < 2 || running != null || !view.isAttachedToWindow()) {
            return;
        }
        final int moves = path.size() - 1;
        running = ValueAnimator.ofFloat(0, moves);
        running.setDuration(moves * MOVE_MS);
        running.setInterpolator(new LinearInterpolator());
        running.setRepeatCount(ValueAnimator.INFINITE);
        running.setRepeatMode(ValueAnimator.REVERSE);
        running.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                int move = Math.min((int) t, moves - 1);
                float[] from = path.get(move);
                float[] to = path.get(move + 1);
                float part = t - move;
                view.show(from[0] + (to[0] - from[0]) * part, from[1] + (to[1] - from[1]) * part);
            }
        });
        running.start();
    }

    void pause() {
        if (running != null) {
            running.cancel();
            running = null;
        }
    }
}
