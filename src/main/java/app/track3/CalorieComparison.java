/*
 * Immutable value holding three calorie figures (segment, legacy and baseline) plus whether
 * segment counting was on, with value-based equality, hashing and a readable form.
 */
package app.track3;


public final class CalorieComparison {



	public final boolean segmentEnabled;

	public final double segmentCalories;

	public final double legacyCalories;

	public final double baselineCalories;

	public CalorieComparison(
			double segmentCalories,
			double legacyCalories,
			double baselineCalories,
			boolean segmentEnabled
	) {
		this.segmentEnabled = segmentEnabled;
		this.segmentCalories = segmentCalories;
		this.legacyCalories = legacyCalories;
		this.baselineCalories = baselineCalories;
	}

	@Override
	public int hashCode() {
		// Folds the fields as ((enabled*31 + segment)*31 + legacy)*31 and then adds baseline with
		// no multiplier, so equal fields always give equal hashes.
		return ((Double.hashCode(this.baselineCalories) + ((Boolean.hashCode(this.segmentEnabled) * 31 + Double.hashCode(this.segmentCalories)) * 31 + Double.hashCode(this.legacyCalories)) * 31));
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		else if (!(other instanceof CalorieComparison)) {
			return false;
		}
		else {
			CalorieComparison comparison = (CalorieComparison)other;
			if (this.segmentEnabled != comparison.segmentEnabled) {
				return false;
			}
			else if (Double.compare(this.segmentCalories, comparison.segmentCalories) != 0) {
				return false;
			}
			else if (Double.compare(this.legacyCalories, comparison.legacyCalories) != 0) {
				return false;
			}
			else {
				return Double.compare(this.baselineCalories, comparison.baselineCalories) == 0;
			}
		}
	}

	@Override
	public String toString() {
		return ("CalorieComparison(segmentEnabled=" + this.segmentEnabled + ", segmentCalories=" + this.segmentCalories + ", legacyCalories=" + this.legacyCalories + ", baselineCalories=" + this.baselineCalories + ')');
	}


}
