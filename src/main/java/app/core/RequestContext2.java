package app.core;

public class RequestContext2 {
}
