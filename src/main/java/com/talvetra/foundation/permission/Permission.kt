package com.talvetra.foundation.permission

/** The record screen names the permission types so. */
typealias Permission = PermissionType
