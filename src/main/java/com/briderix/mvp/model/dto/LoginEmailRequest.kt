package com.briderix.mvp.model.dto

/**
 * Body of a UsersApi call that nothing sends; it has no fields.
 */
class LoginEmailRequest
