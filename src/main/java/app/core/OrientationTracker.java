/*
 * Keeps an orientation estimate as a 3x3 rotation matrix, statePosition. updateSensor integrates
 * rate samples over the elapsed time and grows the covariance; updateMeasurement first seeds the
 * estimate from one measured vector, then corrects it against the gravity reference with a
 * finite-difference Jacobian and a gain. getViewMatrix extrapolates by the last rate into a shared
 * 4x4 array, and measurement noise adapts to how fast the measured vector's length changes.
 */
package app.core;

/**
 * Kalman-style orientation filter. Gyro samples predict statePosition and measurements correct it.
 * State-changing methods are synchronized.
 */
public class OrientationTracker {
    /**
     * Error covariance: reset sets 25 on the diagonal, each prediction rotates it and adds
     * processNoise times dt squared, and each correction multiplies it by (I - K H).
     */
    public Matrix3x3d covariance;
    public float averageDelta;
    public boolean ready;
    public long lastTimestamp;
    public double lastTime;
    public double smoothedDelta;
    public boolean hasFirstSample;
    public MatrixSolver solver;
    public int sampleCount;
    public Matrix3x3d statePosition;
    public Matrix3x3d stateVelocity;

    public Matrix3x3d processNoise;
    public Vector3d filteredRotation;
    public Vector3d rotation;
    public final Vector3d lastSensorRotation;

    public Vector3d rotationDelta;
    public Vector3d rotationStep;
    public Vector3d attitudeCorrection;
    public Matrix3x3d tempMatrixA, tempMatrixB, tempMatrixC, tempMatrixD;
    public Matrix3x3d tempMatrixE, tempMatrixF, tempMatrixG, tempMatrixH, tempMatrixI;
    public Vector3d tempRotation, tempRotationJ, tempRotationK, tempRotationL;
    public Matrix3x3d tempMatrixM, tempMatrixN, tempMatrixO;
    /**
     * Starts true and is set again once more than 10 in-range intervals have been averaged; it
     * selects averageDelta over the fixed 0.01 s fallback for large gaps.
     */
    public boolean stable;
    public Matrix3x3d errorState;
    public Matrix3x3d jacobian;

    public Matrix3x3d gainMatrix;
    public Matrix3x3d measurementNoise;
    public Matrix3x3d gyroNoise;

    /**
     * Reused 16-element output of toMatrixArray; every call overwrites it, so a caller must copy
     * the returned array to keep a value.
     */
    public double[] matrixBuffer;

    public Vector3d gravity;
    public Vector3d north;

    public OrientationTracker() {
        this.tempMatrixC = new Matrix3x3d();
        this.tempMatrixD = new Matrix3x3d();
        this.tempMatrixE = new Matrix3x3d();
        this.tempMatrixF = new Matrix3x3d();
        this.tempMatrixG = new Matrix3x3d();
        this.tempMatrixH = new Matrix3x3d();
        this.tempMatrixI = new Matrix3x3d();
        this.tempRotationJ = new Vector3d();
        this.tempRotationK = new Vector3d();
        this.tempRotationL = new Vector3d();
        this.tempMatrixM = new Matrix3x3d();
        this.tempMatrixN = new Matrix3x3d();
        this.tempMatrixO = new Matrix3x3d();
        this.matrixBuffer = new double[16];
        this.sampleCount = 0;
        this.averageDelta = 0.0f;
        this.hasFirstSample = false;
        this.lastTimestamp = 0L;
        this.ready = false;
        this.statePosition = new Matrix3x3d();
        this.stateVelocity = new Matrix3x3d();
        this.covariance = new Matrix3x3d();
        this.processNoise = new Matrix3x3d();
        this.gyroNoise = new Matrix3x3d();
        this.measurementNoise = new Matrix3x3d();
        this.gainMatrix = new Matrix3x3d();
        this.jacobian = new Matrix3x3d();
        this.errorState = new Matrix3x3d();
        this.rotation = new Vector3d();
        this.filteredRotation = new Vector3d();
        this.rotationDelta = new Vector3d();
        this.rotationStep = new Vector3d();
        this.attitudeCorrection = new Vector3d();
        this.gravity = new Vector3d();
        this.north = new Vector3d();
        this.lastSensorRotation = new Vector3d();
        this.lastTime = 0.0d;
        this.smoothedDelta = 0.0d;
        this.tempMatrixA = new Matrix3x3d();
        this.tempMatrixB = new Matrix3x3d();
        this.tempRotation = new Vector3d();
        this.stable = true;
        this.solver = new MatrixSolver();
        // Must run last because it dereferences the matrices and vectors allocated above.
        reset();
    }

    /**
     * Restores filter state and noise levels but leaves averageDelta, sampleCount, hasFirstSample,
     * stable, lastTime and smoothedDelta, so interval and noise adaptation carry over.
     */
    public synchronized void reset() {
        this.lastTimestamp = 0L;
        this.statePosition.setIdentity();
        this.stateVelocity.setIdentity();
        this.covariance.setZero();
        this.covariance.setSameDiagonal(25.0d);
        this.processNoise.setZero();
        this.processNoise.setSameDiagonal(1.0d);
        this.gyroNoise.setZero();
        this.gyroNoise.setSameDiagonal(0.0625d);
        this.measurementNoise.setZero();
        this.measurementNoise.setSameDiagonal(0.5625d);
        this.gainMatrix.setZero();
        this.jacobian.setZero();
        this.errorState.setZero();
        this.rotation.setZero();
        this.filteredRotation.setZero();
        this.rotationDelta.setZero();
        this.rotationStep.setZero();
        this.attitudeCorrection.setZero();
        this.gravity.setValues(0.0d, 0.0d, 9.81d);
        this.north.setValues(0.0d, 1.0d, 0.0d);
        this.ready = false;
    }

    /**
     * Exponential moving average of in-range intervals: the first sample sets it outright, later
     * ones weigh about 5%; an average of 0.010 s and a sample of 0.020 s give 0.0105 s.
     */
    public final void updateDeltaAverage(float delta) {
        if (!this.hasFirstSample) {
            this.averageDelta = delta;
            this.sampleCount = 1;
            this.hasFirstSample = true;
            return;
        }
        this.averageDelta = (this.averageDelta * 0.95f) + (0.050000012f * delta);
        this.sampleCount++;
        if (this.sampleCount > 10.0f) {
            this.stable = true;
        }
    }

    public final void applyInverseTransform(Matrix3x3d vector, Vector3d quaternion) {
        Matrix3x3d.multVector(vector, this.gravity, this.rotationDelta);
        this.solver.rotationBetween(this.rotationDelta, this.filteredRotation, this.tempMatrixO);
        this.solver.matrixToRotationVector(this.tempMatrixO, quaternion);
    }

    public synchronized void updateSensor(Vector3d quaternion, long timestamp) {
        if (this.lastTimestamp != 0) {
            // Nanoseconds to seconds, so a 10,000,000 ns gap gives 0.01 s; the first call after
            // construction or reset only records the timestamp and rate.
            float f = ((float) (timestamp - this.lastTimestamp)) * 1.0E-9f;
            // Large gaps fall back to the averaged interval once it is stable
            if (f > 0.04f) {
                f = this.stable ? this.averageDelta : 0.01f;
            } else {
                updateDeltaAverage(f);
            }
            this.rotationStep.set(quaternion);
            // The negated rate times dt becomes a rotation matrix that pre-multiplies
            // statePosition, advancing the estimate one step.
            this.rotationStep.scale(-f);
            MatrixUtil.rotationVectorToMatrix(this.rotationStep, this.stateVelocity);
            this.tempMatrixC.set(this.statePosition);
            Matrix3x3d.mult(this.stateVelocity, this.statePosition, this.tempMatrixC);
            this.statePosition.set(this.tempMatrixC);
            fixCovariance();
            this.tempMatrixD.set(this.processNoise);
            // Process noise grows with dt squared: with the reset value 1 and dt 0.01 s, each
            // diagonal entry gains 0.0001.
            this.tempMatrixD.scale(f * f);
            this.covariance.plusEquals(this.tempMatrixD);
        }
        this.lastTimestamp = timestamp;
        this.lastSensorRotation.set(quaternion);
    }

    /**
     * Predicts ahead without changing stored state, rotating by the last rate vector scaled by
     * -time, the same form updateSensor uses with its interval in seconds.
     */
    public double[] getViewMatrix(double time) {
        Vector3d quaternion = this.tempRotation;
        quaternion.set(this.lastSensorRotation);
        quaternion.scale(-time);
        Matrix3x3d stepMatrix = this.tempMatrixA;
        MatrixUtil.rotationVectorToMatrix(quaternion, stepMatrix);
        Matrix3x3d viewMatrix = this.tempMatrixB;
        Matrix3x3d.mult(stepMatrix, this.statePosition, viewMatrix);
        return toMatrixArray(viewMatrix);
    }

    /**
     * Element (i, j) goes to index j*4+i, a column-major 4x4 layout; the fourth row and column are
     * zero except index 15, which is 1, so there is no translation.
     */
    public final double[] toMatrixArray(Matrix3x3d vector) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                this.matrixBuffer[(j * 4) + i] = vector.get(i, j);
            }
        }
        double[] buffer = this.matrixBuffer;
        buffer[11] = 0.0d;
        buffer[7] = 0.0d;
        buffer[3] = 0.0d;
        buffer[14] = 0.0d;
        buffer[13] = 0.0d;
        buffer[12] = 0.0d;
        buffer[15] = 1.0d;
        return buffer;
    }

    /**
     * The change in measured length is averaged half-and-half with the previous value, mapped to a
     * deviation of 0.75 plus 6.25 per 0.15 of smoothed change, capped at 7, then squared. A steady
     * length decays toward 0.75, variance 0.5625; a jump of 0.3 from a settled state gives
     * smoothed 0.15, deviation 7, variance 49.
     */
    public final void updateTimeStep(double value) {
        double diff = Math.abs(value - this.lastTime);
        this.lastTime = value;
        this.smoothedDelta = (0.5d * diff) + (0.5d * this.smoothedDelta);
        double limit = Math.min(7.0d, ((this.smoothedDelta / 0.15d) * 6.25d) + 0.75d);
        this.measurementNoise.setSameDiagonal(limit * limit);
    }

    public synchronized void updateMeasurement(Vector3d quaternion, long timestamp) {
        this.filteredRotation.set(quaternion);
        updateTimeStep(this.filteredRotation.length());
        if (this.ready) {
            // rotation receives the residual: the rotation vector from gravity, carried through
            // the current estimate, to the measured vector.
            applyInverseTransform(this.statePosition, this.rotation);
            // Numerical Jacobian by finite differences on each axis
            for (int i = 0; i < 3; i++) {
                this.tempRotationL.setZero();
                // The 1e-7 step and 1e7 scale cancel, so each column is the residual change per
                // unit rotation about that axis, taken as current minus perturbed.
                this.tempRotationL.setComponent(i, 1.0E-7d);
                MatrixUtil.rotationVectorToMatrix(this.tempRotationL, this.tempMatrixE);
                Matrix3x3d.mult(this.tempMatrixE, this.statePosition, this.tempMatrixF);
                applyInverseTransform(this.tempMatrixF, this.tempRotationJ);
                Vector3d.sub(this.rotation, this.tempRotationJ, this.tempRotationK);
                this.tempRotationK.scale(1.0E7d);
                this.jacobian.setColumn(i, this.tempRotationK);
            }
            this.jacobian.transpose(this.tempMatrixG);
            Matrix3x3d.mult(this.covariance, this.tempMatrixG, this.tempMatrixH);
            Matrix3x3d.mult(this.jacobian, this.tempMatrixH, this.tempMatrixI);
            // gainMatrix holds the innovation covariance H P H-transpose plus R here, and its
            // inverse goes into tempMatrixG for the gain.
            Matrix3x3d.add(this.tempMatrixI, this.measurementNoise, this.gainMatrix);
            this.gainMatrix.invert(this.tempMatrixG);
            this.jacobian.transpose(this.tempMatrixH);
            Matrix3x3d.mult(this.tempMatrixH, this.tempMatrixG, this.tempMatrixI);
            // errorState is the Kalman gain, P times H-transpose times the inverse innovation;
            // applied to the residual it gives the correction rotation vector.
            Matrix3x3d.mult(this.covariance, this.tempMatrixI, this.errorState);
            Matrix3x3d.multVector(this.errorState, this.rotation, this.attitudeCorrection);
            Matrix3x3d.mult(this.errorState, this.jacobian, this.tempMatrixG);
            this.tempMatrixH.setIdentity();
            this.tempMatrixH.minusEquals(this.tempMatrixG);
            Matrix3x3d.mult(this.tempMatrixH, this.covariance, this.tempMatrixG);
            this.covariance.set(this.tempMatrixG);
            // The correction is stored in stateVelocity so fixCovariance, called next, rotates the
            // covariance by it and then resets it.
            MatrixUtil.rotationVectorToMatrix(this.attitudeCorrection, this.stateVelocity);
            Matrix3x3d.mult(this.stateVelocity, this.statePosition, this.statePosition);
            fixCovariance();
        } else {
            // First measurement: no filtering, statePosition is set directly to the rotation
            // taking gravity onto the measured vector.
            this.solver.rotationBetween(this.gravity, this.filteredRotation, this.statePosition);
            this.ready = true;
        }
    }

    public boolean isInitialized() {
        return this.ready;
    }

    /**
     * Computes V P V-transpose with V = stateVelocity so the covariance follows the rotated state,
     * then sets V back to identity so a repeat call changes nothing.
     */
    public final void fixCovariance() {
        this.stateVelocity.transpose(this.tempMatrixM);
        Matrix3x3d.mult(this.covariance, this.tempMatrixM, this.tempMatrixN);
        Matrix3x3d.mult(this.stateVelocity, this.tempMatrixN, this.covariance);
        this.stateVelocity.setIdentity();
    }
}
