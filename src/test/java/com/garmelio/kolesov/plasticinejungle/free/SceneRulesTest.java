/*
 * Exercises the scene objects and ScaneDirector directly, without a GL surface. Each check moves
 * Robolectric's clock with pass, calls the object's update method, then calls draw with a null
 * first argument. The resulting position is read from the model matrix that draw fills: index 12
 * is x, index 13 is y, index 0 is the x scale, and indices 0 and 1 give the rotation. Movement is
 * checked against elapsed time, and wrap or restart is checked past each object's limits.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import static com.garmelio.kolesov.plasticinejungle.free.PlasticineJungleTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** The rules the scene rests on: the directors' stages and the moving objects' limits. */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {
	/**
	 * Five 4x4 matrices shared by every draw; the helpers read model straight after their own
	 * draw, before the next draw overwrites it.
	 */
	private final float[] mvp = new float[16], projection = new float[16], modelView = new float[16],
			view = new float[16], model = new float[16];

	/**
	 * Moves only Robolectric's SystemClock; the gap set here is the time the next update call
	 * sees.
	 */
	private static void pass(long ms) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
	}

	@Test
	public void directorsStagesLastTheirTimeAndWrap() {
		ScaneDirector fixed = new ScaneDirector(5, 0, 3, false);
		fixed.Switch();
		assertEquals(2, fixed.getCurrentStage());
		pass(5000);
		fixed.Update();
		// At exactly 5000 ms the stage still holds; only at 6000 ms does it advance, so a stage's
		// time must be exceeded, not just reached.
		assertEquals(2, fixed.getCurrentStage());
		pass(1000);
		fixed.Update();
		assertEquals(3, fixed.getCurrentStage());
		pass(6000);
		fixed.Update();
		// After stage 3's time the director wraps to 1 rather than going to 4.
		assertEquals(1, fixed.getCurrentStage());

		// random mode adds 0..14 whole seconds to each stage
		ScaneDirector random = new ScaneDirector(5, 15, 4, true);
		random.Switch();
		pass(5000);
		random.Update();
		assertEquals(2, random.getCurrentStage());
		// The total is now 20 s, past the longest possible stage of 5 + 14 = 19 s, so stage 3 is
		// reached whatever the random draw.
		pass(15000);
		random.Update();
		assertEquals(3, random.getCurrentStage());
	}

	@Test
	public void cloudsAndFogDriftAndRestartPastTheirLimits() {
		Cloud cloud = new Cloud(0.004f, 2.5f, 0, 0.5f);
		// The start position is taken with an offset of 5, so the restart check below can expect
		// start − 5.
		cloud.SetTranslateOffsetX(5f);
		float start = cloudX(cloud);
		pass(10);
		cloud.UpdatePhisics();
		float moved = cloudX(cloud) - start;
		assertTrue(moved > 0f && moved < 0.0069f);
		// two 5 ms gaps move it as far as one 10 ms gap
		float x = cloudX(cloud);
		pass(5);
		cloud.UpdatePhisics();
		pass(5);
		cloud.UpdatePhisics();
		// Equal distances show the drift depends on elapsed time, not on the number of update
		// calls.
		assertEquals(moved, cloudX(cloud) - x, 1e-5f);
		// An offset of 12.6 carries the cloud past its limit, so the next update puts it back at
		// its base x, start − 5, within 1e-4.
		cloud.SetTranslateOffsetX(12.6f);
		pass(10);
		cloud.UpdatePhisics();
		assertEquals(start - 5f, cloudX(cloud), 1e-4f);

		Fog fog = new Fog(0.006f, 1.8f, 1, 0.45f);
		// 3.99 sits just below the fog's y limit; 10 ms later y is 1.8 + 3.99 + 0.006, and the
		// next 10 ms crosses the limit, so y returns to the base 1.8.
		fog.SetTranslateOffsetY(3.99f);
		pass(10);
		fog.UpdatePhisics();
		fog.draw(null, 0, 0, 0, 0, 0, 0, mvp, projection, modelView, view, model);
		assertEquals(1.8f + 3.996f, model[13], 1e-4f);
		pass(10);
		fog.UpdatePhisics();
		fog.draw(null, 0, 0, 0, 0, 0, 0, mvp, projection, modelView, view, model);
		assertEquals(1.8f, model[13], 1e-4f);
	}

	@Test
	public void ropeSwingsByTheTimePassed() {
		Rope rope = new Rope(0.004f, 3.9f, 0);
		pass(10);
		rope.updatephisics(0);
		float step = field(rope, "xTranslate");
		pass(5);
		rope.updatephisics(0);
		pass(5);
		rope.updatephisics(0);
		// A 10 ms update gives step; two 5 ms updates that follow must add the same step again, so
		// the swing grows in proportion to time.
		assertEquals(2 * step, (float) field(rope, "xTranslate"), 1e-6f);
	}

	private float cloudX(Cloud cloud) {
		cloud.draw(null, 0, 0, 0, 0, 0, 0, mvp, projection, modelView, view, model);
		return model[12];
	}

	@Test
	public void birdFacesItsWayBouncesInItsBandAndRestartsFromItsSide() {
		// the start side is random: take one that starts on the left and so moves right
		Bird bird;
		// Bird objects are rebuilt until one starts on the left side; that start is then asserted
		// to be exactly x = −8.
		do {
			bird = new Bird(0.005f, 1.5f, 0);
			drawBird(bird);
		} while (model[12] > 0f);
		assertEquals(-8f, model[12], 0f);
		// moving right shows the sprite mirrored
		assertEquals(-1f, model[0], 1e-6f);
		pass(10);
		bird.updatephisics(0);
		drawBird(bird);
		// After 10 ms the bird has left the −8 edge and moved inward.
		assertTrue(Math.abs(model[12]) < 8f);

		// A y offset of −0.35 places the bird low; its y after the following update must be higher
		// than after this one.
		bird.SetTranslateOffsetY(-0.35f);
		pass(10);
		bird.updatephisics(0);
		float sunk = drawBird(bird);
		pass(10);
		bird.updatephisics(0);
		assertTrue(drawBird(bird) > sunk);

		// −8 + 16.5 = 8.5 is past the right side, so the next update restarts the bird at −8.
		bird.SetTranslateOffsetX(16.5f);
		pass(10);
		bird.updatephisics(0);
		drawBird(bird);
		assertEquals(-8f, model[12], 1e-5f);
	}

	private float drawBird(Bird bird) {
		bird.draw(null, 0, 0, 0, 0, 0, 0, mvp, projection, modelView, view, model);
		return model[13];
	}

	@Test
	public void animalWalksOnceEachTimeItsStageComes() {
		// Trace with start ±9: at stage 1 the lion holds its place, at stage 2 it walks inward,
		// and an offset of 18.1 past the far side sends it back to start. It then waits there for
		// the rest of stage 2 and through stage 3, and walks again only when stage 2 comes back.
		Animal lion = new Animal(0.003f, -1.9f, 2f, 2f, 3);
		float start = lionStep(lion, 1);
		assertEquals(9f, Math.abs(start), 0f);
		assertEquals(start, lionStep(lion, 1), 0f);
		assertTrue(Math.abs(lionStep(lion, 2)) < 9f);
		assertTrue(Math.abs(lionStep(lion, 2)) < 9f);
		// past the far side it goes back to its start and waits
		lion.SetTranslateOffsetX(-Math.signum(start) * 18.1f);
		assertEquals(start, lionStep(lion, 2), 1e-5f);
		assertEquals(start, lionStep(lion, 2), 0f);
		assertEquals(start, lionStep(lion, 3), 0f);
		assertTrue(Math.abs(lionStep(lion, 2)) < 9f);
	}

	private float lionStep(Animal lion, int stage) {
		// The stage passed here is the director's current one; the second argument stays 2 for
		// every call.
		lion.updateDirectorsStageStatus(stage, 2);
		pass(10);
		lion.updatephisics(0);
		lion.draw(null, 0, 0, 0, 0, 0, 0, mvp, projection, modelView, view, model);
		return model[12];
	}

	@Test
	public void palmSwaysBackFromEitherLimit() {
		PalmTree palm = new PalmTree(0.017f, 4.5f, 4f, 4f, 0, 20);
		// the sway speed's sign is random; after the first run it points to -x, so the second
		// run starts past the limit it is heading for
		for (float side : new float[] { 1f, -1f }) {
			// An offset of ±7 starts the palm beyond its sway limit on that side.
			palm.SetTranslateOffsetX(7f * side);
			float first = palmAngle(palm);
			float angle = first;
			for (int i = 0; i < 60; i++) {
				angle = palmAngle(palm);
				assertTrue(Math.abs(angle) <= 6.73f);
			}
			// Over the 60 steps the angle must stay within 6.73° and move back from the starting
			// side by more than 0.04°.
			assertTrue((first - angle) * side > 0.04f);
		}
	}

	private float palmAngle(PalmTree palm) {
		pass(10);
		palm.UpdatePhisics();
		palm.draw(null, 0, 0, 0, 0, 0, 0, mvp, projection, modelView, view, model);
		// Recovers the z rotation in degrees from the first column of the model matrix.
		return (float) Math.toDegrees(Math.atan2(model[1], model[0]));
	}
}
