// Stand-in for the mini-app runtime's disable-state value.
package com.tt.miniapphost.entity;

public class DisableStateEntity {
}
