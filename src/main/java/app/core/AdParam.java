package app.core;

/** The parameters a page passes with an ad command. */
public class AdParam {
}
