package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * DataManager.saveUserData reads nothing from it, so every property is ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class UserResponse
