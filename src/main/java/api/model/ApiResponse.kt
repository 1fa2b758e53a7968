package api.model

open class ApiResponse
