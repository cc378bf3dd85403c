package trailhelper

import com.dorbevo.sigma.trail.TrailFragment

/** The trail page's helper, made once per fragment and handed out through TrailFragment.getHelper. */
class TrailHelper(val fragment: TrailFragment)
