package syvafen;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class SquirmyToad extends AdvancedRobot {
        /**
         * Static, so it keeps its value across rounds.
         */
        static double dir = 1;
	// history of enemy lateral velocities, newest first; seeded with a default pattern
	static String enemyLog="\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\10\10\10\10\10\10\10\10\10\10\10\10\10\10\10\7\6\5\4\3\2\1\0\0\10\10\10\7\6\5\4\3\2\1\0\1\2\3\4\5\6\7\10\10\10\7\6\5\4\3\2\1\0\0";
	
	public void run() {
		turnRadarRightRadians(Double.POSITIVE_INFINITY);
	}
	/**
	 * onScannedRobot:  What to do when you see another robot
	 */
	public void onScannedRobot(ScannedRobotEvent e) {
		
            // change direction at random, on about 8% of scans
            if (Math.random() < .083) {
                dir *= -1;
    	    }

    		// accell fwd if you can, decel rev if you have to
                setAhead(dir*Double.POSITIVE_INFINITY);

                // bearingRadians gives you bearing to that robot
                double jog = 1;
                if (e.getDistance() > 200)
                { jog = 1.0; }
                else
                { jog = -1.0; };
                // turn 90 degrees plus the angle, tilted about 30 degrees toward or away from the enemy
                setTurnRightRadians(e.getBearingRadians() + Math.PI/2 - 0.5236 * dir * jog);
                
    		double absoluteBearing = getHeadingRadians() + e.getBearingRadians();
    		
    		// Log enemy lateral velocity:
    		double ev = e.getVelocity();
    		double eah = e.getHeadingRadians();
    		final double ehv = ev * Math.sin(eah - absoluteBearing);
    		
                int matchDepth = 30;

                // Narrowing to char wraps negative speeds, so -8 is stored as 0xFFF8; the byte
                // cast when reading gives -8 back.
                enemyLog=(char)(Math.round(ehv))+enemyLog;
                
                // find the longest recent pattern that occurred earlier in the log
                int bPos = 0;
		String matchString = enemyLog.substring(0, matchDepth--);
                // The search starts at flight time in ticks, since a power 2.5 bullet moves
                // 20-3*2.5 = 12.5 per tick. At 500 away that is index 40, leaving 40 later entries
                // to replay.
                bPos=enemyLog.indexOf(matchString,(int)(e.getDistance()/(16-3.5)));
                while (bPos<0) {
                    matchString = enemyLog.substring(0, matchDepth--);
                    bPos=enemyLog.indexOf(matchString,(int)(e.getDistance()/(16-3.5)));
                }
                
                // replay the velocities that followed the match to project the enemy's angle
                int firePoint=bPos;
                double offset=absoluteBearing;
                int hitRange=(int)(e.getDistance()/(16-3.5));
                do {
                    // Lower indexes are later scans, so this walks forward in time and adds each
                    // tick's lateral step as an angle.
                    offset += Math.asin((byte) enemyLog.charAt(firePoint--)/e.getDistance());
                } while (--hitRange >0);
                                
                setTurnGunRightRadians(Utils.normalRelativeAngle(offset-getGunHeadingRadians()));
                setFire(2.5);
                
                // Keep radar spinning!
    		setTurnRadarLeftRadians(getRadarTurnRemainingRadians());

	}
}
