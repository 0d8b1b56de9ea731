package app.core;

public abstract class BaseTask2 {
    public abstract void onSuccess();

    public abstract void onFailure(String message);
}
