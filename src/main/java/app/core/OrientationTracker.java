package app.core;

/**
 * Kalman-style orientation filter. The Vector3 fields are used as 3x3 matrices (get(i, j),
 * transpose, invert), and the Quaternion fields as 3-component vectors. Gyro samples predict
 * statePosition and measurements correct it. State-changing methods are synchronized.
 */
public class OrientationTracker {
    public Vector3 covariance;
    public float averageDelta;
    public boolean ready;
    public long lastTimestamp;
    public double lastTime;
    public double smoothedDelta;
    public boolean hasFirstSample;
    public MatrixSolver solver;
    public int sampleCount;
    public Vector3 statePosition;
    public Vector3 stateVelocity;

    public Vector3 processNoise;
    public Quaternion filteredRotation;
    public Quaternion rotation;
    public final Quaternion lastSensorRotation;

    public Quaternion rotationDelta;
    public Quaternion rotationStep;
    public Quaternion attitudeCorrection;
    public Vector3 tempVectorA, tempVectorB, tempVectorC, tempVectorD;
    public Vector3 tempVectorE, tempVectorF, tempVectorG, tempVectorH, tempVectorI;
    public Quaternion tempRotation, tempRotationJ, tempRotationK, tempRotationL;
    public Vector3 tempVectorM, tempVectorN, tempVectorO;
    public boolean stable;
    public Vector3 errorState;
    public Vector3 jacobian;

    public Vector3 gainMatrix;
    public Vector3 measurementNoise;
    public Vector3 gyroNoise;

    public double[] matrixBuffer;

    public Quaternion gravity;
    public Quaternion north;

    public OrientationTracker() {
        this.tempVectorC = new Vector3();
        this.tempVectorD = new Vector3();
        this.tempVectorE = new Vector3();
        this.tempVectorF = new Vector3();
        this.tempVectorG = new Vector3();
        this.tempVectorH = new Vector3();
        this.tempVectorI = new Vector3();
        this.tempRotationJ = new Quaternion();
        this.tempRotationK = new Quaternion();
        this.tempRotationL = new Quaternion();
        this.tempVectorM = new Vector3();
        this.tempVectorN = new Vector3();
        this.tempVectorO = new Vector3();
        this.matrixBuffer = new double[16];
        this.sampleCount = 0;
        this.averageDelta = 0.0f;
        this.hasFirstSample = false;
        this.lastTimestamp = 0L;
        this.ready = false;
        this.statePosition = new Vector3();
        this.stateVelocity = new Vector3();
        this.covariance = new Vector3();
        this.processNoise = new Vector3();
        this.gyroNoise = new Vector3();
        this.measurementNoise = new Vector3();
        this.gainMatrix = new Vector3();
        this.jacobian = new Vector3();
        this.errorState = new Vector3();
        this.rotation = new Quaternion();
        this.filteredRotation = new Quaternion();
        this.rotationDelta = new Quaternion();
        this.rotationStep = new Quaternion();
        this.attitudeCorrection = new Quaternion();
        this.gravity = new Quaternion();
        this.north = new Quaternion();
        this.lastSensorRotation = new Quaternion();
        this.lastTime = 0.0d;
        this.smoothedDelta = 0.0d;
        this.tempVectorA = new Vector3();
        this.tempVectorB = new Vector3();
        this.tempRotation = new Quaternion();
        this.stable = true;
        this.solver = new MatrixSolver();
        reset();
    }

    /**
     * Initial covariance diagonal is 25 and process noise is 1. Measurement noise 0.5625 equals
     * 0.75 squared, the floor that updateTimeStep produces. Clearing ready makes the next
     * measurement re-seed the state.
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
     * Exponential moving average with weight 0.05 on the new sample. For example, an average of
     * 0.010 and a delta of 0.020 give 0.0105. stable already starts true in the constructor, and
     * nothing in this class sets it false.
     */
    public final void updateDeltaAverage(float delta) {
        if (!this.hasFirstSample) {
            this.averageDelta = delta;
            this.sampleCount = 1;
            this.hasFirstSample = true;
            return;
        }
        // 0.050000012f is 1 - 0.95f in float arithmetic, so the two weights sum to one.
        this.averageDelta = (this.averageDelta * 0.95f) + (0.050000012f * delta);
        this.sampleCount++;
        if (this.sampleCount > 10.0f) {
            this.stable = true;
        }
    }

    public final void applyInverseTransform(Vector3 vector, Quaternion quaternion) {
        Vector3.multVector(vector, this.gravity, this.rotationDelta);
        this.solver.rotationBetween(this.rotationDelta, this.filteredRotation, this.tempVectorO);
        this.solver.matrixToRotationVector(this.tempVectorO, quaternion);
    }

    public synchronized void updateSensor(Quaternion quaternion, long timestamp) {
        if (this.lastTimestamp != 0) {
            // Converts nanoseconds to seconds, so a 10,000,000 ns gap gives 0.01 s. The first
            // sample only records the timestamp and rate.
            float f = ((float) (timestamp - this.lastTimestamp)) * 1.0E-9f;
            // Large gaps fall back to the averaged interval once it is stable
            if (f > 0.04f) {
                f = this.stable ? this.averageDelta : 0.01f;
            } else {
                // Only gaps up to 0.04 s enter the average, so one late sample cannot skew it.
                updateDeltaAverage(f);
            }
            this.rotationStep.set(quaternion);
            // The rate times -f is turned into a step matrix and premultiplied onto statePosition.
            this.rotationStep.scale(-f);
            MatrixUtil.rotationVectorToMatrix(this.rotationStep, this.stateVelocity);
            this.tempVectorC.set(this.statePosition);
            Vector3.mult(this.stateVelocity, this.statePosition, this.tempVectorC);
            this.statePosition.set(this.tempVectorC);
            // Must run after the state update, because fixCovariance consumes stateVelocity and
            // resets it. Process noise is then added scaled by f squared: f = 0.01 adds 0.0001 on
            // the diagonal.
            fixCovariance();
            this.tempVectorD.set(this.processNoise);
            this.tempVectorD.scale(f * f);
            this.covariance.plusEquals(this.tempVectorD);
        }
        this.lastTimestamp = timestamp;
        this.lastSensorRotation.set(quaternion);
    }

    /**
     * Predicts orientation time seconds ahead from the last sensor rate without changing filter
     * state.
     */
    public double[] getViewMatrix(double time) {
        Quaternion quaternion = this.tempRotation;
        quaternion.set(this.lastSensorRotation);
        quaternion.scale(-time);
        Vector3 stepMatrix = this.tempVectorA;
        MatrixUtil.rotationVectorToMatrix(quaternion, stepMatrix);
        Vector3 viewMatrix = this.tempVectorB;
        Vector3.mult(stepMatrix, this.statePosition, viewMatrix);
        return toMatrixArray(viewMatrix);
    }

    /**
     * Writes the 3x3 matrix column-major into a 4x4 array, with (i, j) at index j*4+i. Translation
     * and the bottom row are zeroed, and [15] is 1. The shared buffer is overwritten by each call.
     */
    public final double[] toMatrixArray(Vector3 vector) {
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
     * Measurement noise follows how fast the measurement length changes, blended half and half
     * with the previous value. smoothedDelta 0 gives 0.75, so the noise is 0.5625. Values of 0.15
     * or more hit the cap of 7, so the noise is 49.
     */
    public final void updateTimeStep(double value) {
        double diff = Math.abs(value - this.lastTime);
        this.lastTime = value;
        this.smoothedDelta = (0.5d * diff) + (0.5d * this.smoothedDelta);
        double limit = Math.min(7.0d, ((this.smoothedDelta / 0.15d) * 6.25d) + 0.75d);
        this.measurementNoise.setSameDiagonal(limit * limit);
    }

    /**
     * The first call only aligns statePosition from gravity to the measurement and sets ready.
     * Later calls run the correction.
     */
    public synchronized void updateMeasurement(Quaternion quaternion, long timestamp) {
        this.filteredRotation.set(quaternion);
        updateTimeStep(this.filteredRotation.length());
        if (this.ready) {
            applyInverseTransform(this.statePosition, this.rotation);
            // Numerical Jacobian by finite differences on each axis
            for (int i = 0; i < 3; i++) {
                this.tempRotationL.setZero();
                // The 1e-7 step and the 1e7 scale are reciprocals, so each column is (h(x) -
                // h(x+δ))/δ.
                this.tempRotationL.setComponent(i, 1.0E-7d);
                MatrixUtil.rotationVectorToMatrix(this.tempRotationL, this.tempVectorE);
                Vector3.mult(this.tempVectorE, this.statePosition, this.tempVectorF);
                applyInverseTransform(this.tempVectorF, this.tempRotationJ);
                Quaternion.sub(this.rotation, this.tempRotationJ, this.tempRotationK);
                this.tempRotationK.scale(1.0E7d);
                this.jacobian.setColumn(i, this.tempRotationK);
            }
            this.jacobian.transpose(this.tempVectorG);
            Vector3.mult(this.covariance, this.tempVectorG, this.tempVectorH);
            Vector3.mult(this.jacobian, this.tempVectorH, this.tempVectorI);
            // Forms S = H P Hᵀ + R, then the gain P Hᵀ S⁻¹ into errorState. The gain times the
            // residual becomes attitudeCorrection, and covariance becomes (I - K H) P.
            Vector3.add(this.tempVectorI, this.measurementNoise, this.gainMatrix);
            this.gainMatrix.invert(this.tempVectorG);
            this.jacobian.transpose(this.tempVectorH);
            Vector3.mult(this.tempVectorH, this.tempVectorG, this.tempVectorI);
            Vector3.mult(this.covariance, this.tempVectorI, this.errorState);
            Vector3.multVector(this.errorState, this.rotation, this.attitudeCorrection);
            Vector3.mult(this.errorState, this.jacobian, this.tempVectorG);
            this.tempVectorH.setIdentity();
            this.tempVectorH.minusEquals(this.tempVectorG);
            Vector3.mult(this.tempVectorH, this.covariance, this.tempVectorG);
            this.covariance.set(this.tempVectorG);
            MatrixUtil.rotationVectorToMatrix(this.attitudeCorrection, this.stateVelocity);
            Vector3.mult(this.stateVelocity, this.statePosition, this.statePosition);
            fixCovariance();
        } else {
            this.solver.rotationBetween(this.gravity, this.filteredRotation, this.statePosition);
            this.ready = true;
        }
    }

    public boolean isInitialized() {
        return this.ready;
    }

    /**
     * Sets covariance = F P Fᵀ with F held in stateVelocity, then resets F to identity. A repeated
     * call without a new F therefore leaves covariance unchanged.
     */
    public final void fixCovariance() {
        this.stateVelocity.transpose(this.tempVectorM);
        Vector3.mult(this.covariance, this.tempVectorM, this.tempVectorN);
        Vector3.mult(this.stateVelocity, this.tempVectorN, this.covariance);
        this.stateVelocity.setIdentity();
    }
}
