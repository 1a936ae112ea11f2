/*
 * Empty response type; ignoring unknown properties lets any JSON object body deserialize into it.
 */
package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class LoginEmailResponse
