package app.core;

public class UserInfo2 {
}
