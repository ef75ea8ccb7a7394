/*
 * Runs the app as a scripted session with no assertions. It first waits for the more-games
 * downloads and the opening frames. It then replays each input through the base class's tap and
 * back helpers. After each input it dumps the running scene's labels and textured sprites with
 * their game positions, the banner and more-games image visibility, and each activity the app
 * started since the last dump.
 */
package com.selmerex.connetpokimonat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

/**
 * The start: creates MainActivity as Android does, lets the director's frames run and prints the
 * screen, then after each input of the "taps" property ("x,y" in the 800x480 game space, or
 * "back", separated by ";"). Not part of the plain test command; see README.
 */
public class StartApp extends GameTestBase {
    @Test
    public void run() throws Exception {
        awaitDownloads();
        idle(2000);
        print("start");
        // With the property unset, the split yields one empty entry, which is skipped, so only the
        // start screen prints. Entries are trimmed, so "400,250; back" works.
        for (String input : System.getProperty("taps", "").split(";")) {
            input = input.trim();
            if (input.isEmpty())
                continue;
            if (input.equals("back")) {
                back();
            } else {
                String[] xy = input.split(",");
                // An entry other than back that has no comma, or has a non-number, throws here and
                // ends the run.
                tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            }
            idle(3000);
            print(input);
        }
    }

    private void print(String after) throws Exception {
        StringBuilder out = new StringBuilder("== screen after " + after + " ==\n");
        CCNode scene = CCDirector.sharedDirector().getRunningScene();
        out.append(scene == null ? "no scene: the director has ended\n" : "");
        for (CCNode node : shown()) {
            float[] p = gamePosition(node);
            String where = String.format(" at (%.0f, %.0f)%n", p[0], p[1]);
            if (node instanceof CCLabel)
                out.append("  text \"").append(((CCLabel) node).getString()).append('"').append(where);
            else if (node instanceof CCSprite && ((CCSprite) node).getTexture() != null)
                out.append("  image ").append(((CCSprite) node).getTexture().name).append(where);
        }
        View image = field(activity, "mImageView"), banner = field(activity, "mAd");
        out.append("overlay: banner ").append(banner.getVisibility() == View.VISIBLE ? "shows" : "hidden")
                .append(", more-games image ").append(image.getVisibility() == View.VISIBLE ? "shows" : "hidden").append('\n');
        // getNextStartedActivity removes each intent it returns, so the loop drains the queue and
        // every start is printed once.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;)
            out.append("started: ").append(started.getAction()).append(' ').append(started.getData() == null ? "" : started.getData())
                    .append(started.getExtras() == null ? "" : started.getExtras()).append('\n');
        System.out.print(out);
    }
}
