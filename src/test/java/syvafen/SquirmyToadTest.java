/*
 * Runs two five-round Robocode battles of SquirmyToad, against sample.Crazy and sample.Walls, once
 * before all tests. A battle listener compares robot 0 (toad) with robot 1 (enemy) each turn, and
 * the tests then assert on its counters and toad's final results.
 */
package syvafen;

import static org.junit.Assert.*;

import java.io.File;
import org.junit.BeforeClass;
import org.junit.Test;
import robocode.BattleResults;
import robocode.control.*;
import robocode.control.events.*;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.util.Utils;

public class SquirmyToadTest {
	static class Watch extends BattleAdaptor {
		int turns, radarOn, far, near, wildAim;
		double closing, opening;
		BattleResults toad;

		public void onTurnEnded(TurnEndedEvent e) {
			IRobotSnapshot[] r = e.getTurnSnapshot().getRobots();
			// b is the bearing from toad to enemy, measured clockwise from north, since atan2
			// takes dx before dy.
			double dx = r[1].getX() - r[0].getX(), dy = r[1].getY() - r[0].getY(), d = Math.hypot(dx, dy), b = Math.atan2(dx, dy);
			int turn = e.getTurnSnapshot().getTurn();
			// first round, once the gun has come round, while the replay still reads the seeded log
			if (e.getTurnSnapshot().getRound() == 0 && turn >= 15 && turn <= 50
					&& Math.abs(Utils.normalRelativeAngle(b - r[0].getGunHeading())) > 1) wildAim++;
			// Skips the first ten turns and any turn after the enemy dies, so the counts cover
			// active fighting only.
			if (turn > 10 && r[1].getEnergy() > 0) {
				turns++;
				if (Math.abs(Utils.normalRelativeAngle(b - r[0].getRadarHeading())) < Math.PI / 2) radarOn++;
				// toad's own speed toward the enemy
				double in = r[0].getVelocity() * Math.cos(r[0].getBodyHeading() - b);
				if (d > 250) { far++; closing += in; }
				// Negated so that backing away adds to opening; the test needs an average above
				// 0.5 per near turn.
				if (d < 150) { near++; opening -= in; }
			}
		}

		public void onBattleCompleted(BattleCompletedEvent e) {
			// Results are indexed by robot, so entry 0 is toad's, matching r[0].
			toad = e.getIndexedResults()[0];
		}
	}

	static Watch crazy, walls;

	static Watch battle(String enemy) {
		RobocodeEngine engine = new RobocodeEngine(new File("target"));
		Watch watch = new Watch();
		engine.addBattleListener(watch);
		engine.runBattle(new BattleSpecification(5, new BattlefieldSpecification(800, 600),
				engine.getLocalRepository("syvafen.SquirmyToad*," + enemy)), true);
		engine.close();
		return watch;
	}

	@BeforeClass
	public static void fight() {
		crazy = battle("sample.Crazy");
		walls = battle("sample.Walls");
	}

	@Test
	public void winsABattle() {
		assertEquals("syvafen.SquirmyToad*", crazy.toad.getTeamLeaderName());
		assertEquals(1, crazy.toad.getRank());
	}

	@Test
	public void radarHoldsTheEnemy() {
		assertTrue(crazy.radarOn > 0.85 * crazy.turns);
	}

	@Test
	public void closesInFromFarAndBacksOffNear() {
		assertTrue(crazy.closing > 0.5 * crazy.far);
		assertTrue(crazy.opening > 0.5 * crazy.near);
	}

	@Test
	public void gunHitsAMovingEnemy() {
		// Over five rounds this requires an average of more than 70 bullet damage per round.
		assertTrue(walls.toad.getBulletDamage() > 5 * 70);
		assertTrue(crazy.wildAim + walls.wildAim < 5);
	}
}
