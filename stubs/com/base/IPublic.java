// Stand-in for the ad SDK's marker interface.
package com.base;

public interface IPublic {
}
