package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Reply to a verification code request; the code itself goes by SMS, so it carries nothing.
 */
public class VerificationCodeEntity implements Serializable {
}
